/*
 * Carries one problem-list entry (item codes and names, dates, severity, status, flags, and the
 * ids of the encounter, user and service location) and moves it through Android Parcels. The
 * Parcel constructor and writeToParcel handle all twenty-four fields in one identical order,
 * starting with severity and ending with resolvedon. CREATOR builds instances from that
 * constructor, for example when ProblemListAndPrevDx reads its typed list. Getters return fields
 * unchanged, so any string may be null.
 */
package com.cynelix.emobile.pojo.scribe.problemlist;

import android.os.Parcel;
import android.os.Parcelable;

public class ProblemList implements Parcelable {
    public String onsetdate;
    public int severity;
    public String itemcode;
    public String wustatus;
    public int inactiveFlag;
    public String logdate;
    public String notes;
    public String itemname;
    public String specify;
    public String snowMedCode;
    public String problemtype;
    public int encounterid;
    public int userid;
    public int icdversion;
    public int itemid;
    public String AddedDate;
    public String condition;
    public int overdue;
    public int PrimServiceLoc;
    public String risk;
    public String username;
    public int SlNo;
    public String resolvedon;
    public boolean hcc_com_flag;

    /**
     * The read order must mirror writeToParcel line for line. Swapping two adjacent int reads such
     * as encounterid and userid would silently exchange their values, and swapping an int read
     * with a string read would misalign every field after it.
     */
    public ProblemList(Parcel in) {
        severity = in.readInt();
        wustatus = in.readString();
        notes = in.readString();
        itemname = in.readString();
        specify = in.readString();
        snowMedCode = in.readString();
        problemtype = in.readString();
        encounterid = in.readInt();
        userid = in.readInt();
        icdversion = in.readInt();
        itemid = in.readInt();
        AddedDate = in.readString();
        condition = in.readString();
        overdue = in.readInt();
        onsetdate = in.readString();
        itemcode = in.readString();
        logdate = in.readString();
        inactiveFlag = in.readInt();
        PrimServiceLoc = in.readInt();
        risk = in.readString();
        // The flag is stored as a single byte, 1 for true and 0 for false, and any nonzero byte is
        // read back as true.
        hcc_com_flag = in.readByte() != 0;
        SlNo = in.readInt();
        username = in.readString();
        resolvedon = in.readString();
    }

    /**
     * Used by Parcel.createTypedArrayList to rebuild each element of a typed list, and by newArray
     * to size arrays of this type.
     */
    public static final Creator<ProblemList> CREATOR = new Creator<ProblemList>() {
        @Override
        public ProblemList createFromParcel(Parcel in) {
            return new ProblemList(in);
        }

        @Override
        public ProblemList[] newArray(int size) {
            return new ProblemList[size];
        }
    };

    public String getAddedDate() {
        return AddedDate;
    }

    public String getCondition() {
        return condition;
    }

    public int getEncounterID() {
        return encounterid;
    }

    public int getIcdVersion() {
        return icdversion;
    }

    public String getNotes() {
        return notes;
    }

    public int getUserID() {
        return userid;
    }

    public String getItemName() {
        return itemname;
    }

    public int getItemId() {
        return itemid;
    }

    public int getOverDue() {
        return overdue;
    }

    public int getSeverity() {
        return severity;
    }

    public String getProblemType() {
        return problemtype;
    }

    public String getOnSetDate() {
        return onsetdate;
    }

    public String getUsername() {
        return username;
    }

    public String getWuStatus() {
        return wustatus;
    }

    public String getLogDate() {
        return logdate;
    }

    public int getInactiveFlag() {
        return inactiveFlag;
    }

    public String getItemCode() {
        return itemcode;
    }

    public int getPrimServiceLoc() {
        return PrimServiceLoc;
    }

    /**
     * Returns resolvedon exactly as stored, with no default when it is null.
     */
    public String getResolveDon() {
        return resolvedon;
    }

    public boolean isHccComFlag() {
        return hcc_com_flag;
    }

    public int getSlNo() {
        return SlNo;
    }

    public String getRisk() {
        return risk;
    }

    public String getSpecify() {
        return specify;
    }

    public String getSnowMedCode() {
        return snowMedCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the constructor's read order; flags is ignored, and every field is a
     * primitive or a string, so nothing nested is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(severity);
        dest.writeString(wustatus);
        dest.writeString(notes);
        dest.writeString(itemname);
        dest.writeString(specify);
        dest.writeString(snowMedCode);
        dest.writeString(problemtype);
        dest.writeInt(encounterid);
        dest.writeInt(userid);
        dest.writeInt(icdversion);
        dest.writeInt(itemid);
        dest.writeString(AddedDate);
        dest.writeString(condition);
        dest.writeInt(overdue);
        dest.writeString(onsetdate);
        dest.writeString(itemcode);
        dest.writeString(logdate);
        dest.writeInt(inactiveFlag);
        dest.writeInt(PrimServiceLoc);
        dest.writeString(risk);
        dest.writeByte((byte) (hcc_com_flag ? 1 : 0));
        dest.writeInt(SlNo);
        dest.writeString(username);
        dest.writeString(resolvedon);
    }
}
