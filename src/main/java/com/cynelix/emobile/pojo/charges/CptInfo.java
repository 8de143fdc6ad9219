/*
 * Holds one procedure line of a charge: its name, code and item id, up to four ICD references,
 * three modifiers, units, and start and end dates. Each date exists twice, as a raw string and as
 * a Date that the getter parses lazily with DateHelper and then caches. The class is Parcelable,
 * so writeToParcel and the private Parcel constructor must handle fields in the same order. Only
 * the Date forms travel in the parcel, so a restored instance has null startDate and endDate
 * strings but keeps its Date values.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class CptInfo implements Parcelable {
    public String cptName;
    public String cptCode;
    public String cptItemid;
    public String icd1;
    public String icd2;
    public String icd3;
    public String icd4;
    public String mod1;
    public String mod2;
    public String mod3;
    /**
     * Raw date strings. getStartDateD and getEndDateD parse them with FORMAT_4 when no Date is
     * held yet.
     */
    public String endDate;
    public String startDate;
    public String units;
    /**
     * Cached Date forms. Each is null until it is set directly, restored from a parcel, or filled
     * by the first getter call on a non-empty string.
     */
    public Date startDateD;
    public Date endDateD;

    public String getCptCode() {
        return cptCode;
    }

    public String getCptItemid() {
        return cptItemid;
    }

    public String getCptName() {
        return cptName;
    }

    public String getEndDate() {
        return endDate;
    }

    public Date getEndDateD() {
        // Parses only when no Date is held and the string is non-empty. The result is stored, so
        // later calls return the same Date without parsing again, and a null or empty endDate
        // yields null.
        if(endDateD==null && endDate!=null && !endDate.isEmpty()) {
            endDateD = DateHelper.getInstance().parseDate(endDate, DateHelper.ECWDATEFORMATS.FORMAT_4);
        }
        return endDateD;
    }

    public String getIcd1() {
        return icd1;
    }

    public String getIcd2() {
        return icd2;
    }

    public String getIcd3() {
        return icd3;
    }

    public String getIcd4() {
        return icd4;
    }

    public String getMod1() {
        return mod1;
    }

    public String getMod2() {
        return mod2;
    }

    public String getMod3() {
        return mod3;
    }

    public String getStartDate() {
        return startDate;
    }

    public Date getStartDateD() {
        // Same lazy rule as getEndDateD: parse once from a non-empty startDate, keep the result,
        // and return null when both forms are absent.
        if(startDateD==null && startDate!=null && !startDate.isEmpty()) {
            startDateD = DateHelper.getInstance().parseDate(startDate, DateHelper.ECWDATEFORMATS.FORMAT_4);

        }
        return startDateD;
    }

    public String getUnits() {
        return units;
    }

    public void setCptCode(String cptCode) {
        this.cptCode = cptCode;
    }

    public void setCptItemid(String cptItemid) {
        this.cptItemid = cptItemid;
    }

    public void setCptName(String cptName) {
        this.cptName = cptName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateD(Date endDateD) {
        this.endDateD = endDateD;
    }

    public void setIcd1(String icd1) {
        this.icd1 = icd1;
    }

    public void setIcd2(String icd2) {
        this.icd2 = icd2;
    }

    public void setIcd3(String icd3) {
        this.icd3 = icd3;
    }

    public void setIcd4(String icd4) {
        this.icd4 = icd4;
    }

    public void setMod1(String mod1) {
        this.mod1 = mod1;
    }

    public void setMod2(String mod2) {
        this.mod2 = mod2;
    }

    public void setMod3(String mod3) {
        this.mod3 = mod3;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartDateD(Date startDateD) {
        this.startDateD = startDateD;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public CptInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first, in a fixed order that the Parcel constructor repeats exactly. Adding
        // or moving a field here needs the same change there, or every later read shifts.
        dest.writeString(this.cptName);
        dest.writeString(this.cptCode);
        dest.writeString(this.cptItemid);
        dest.writeString(this.icd1);
        dest.writeString(this.icd2);
        dest.writeString(this.icd3);
        dest.writeString(this.icd4);
        dest.writeString(this.mod1);
        dest.writeString(this.mod2);
        dest.writeString(this.mod3);
        dest.writeString(this.units);
        // Each date is written as a flag, 1 or 0, followed by epoch millis only when the flag is
        // 1. The flag follows the Date, parsed from the string when needed, so a Date restored
        // from a parcel or set through setStartDateD or setEndDateD is written too.
        if(getStartDateD()!=null){
            dest.writeInt(1);
            dest.writeLong(getStartDateD().getTime());
        }else {
            dest.writeInt(0);
        }

        if(getEndDateD()!=null){
            dest.writeInt(1);
            dest.writeLong(getEndDateD().getTime());
        }else {
            dest.writeInt(0);
        }

    }

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them. The startDate
     * and endDate strings stay null.
     */
    private CptInfo(Parcel in){
        this.cptName = in.readString();
        this.cptCode = in.readString();
        this.cptItemid = in.readString();
        this.icd1 = in.readString();
        this.icd2 = in.readString();
        this.icd3 = in.readString();
        this.icd4 = in.readString();
        this.mod1 = in.readString();
        this.mod2 = in.readString();
        this.mod3 = in.readString();
        this.units = in.readString();
        // A flag of 1 means a millisecond value follows. Any other value means the date was
        // absent, and nothing more is read for it.
        int status = in.readInt();
        if (status == 1) {
            this.startDateD = new Date(in.readLong());
        }else{
            this.startDateD = null;
        }
        status = in.readInt();
        if (status == 1) {
            this.endDateD = new Date(in.readLong());
        }else{
            this.endDateD = null;
        }
    }
    /**
     * Android uses this creator to rebuild single instances and to allocate typed arrays when
     * unparceling.
     */
    public static final Parcelable.Creator<CptInfo> CREATOR = new Parcelable.Creator<CptInfo>() {
        public CptInfo createFromParcel(Parcel in) {
            return new CptInfo(in);
        }
        public CptInfo[] newArray(int size) {
            return new CptInfo[size];
        }
    };
}
