/*
 * Holds one patient charge row: patient, admission and charge dates, room, facility, provider and
 * referral details, and clinical-note markers. It acts as a list row through RowItem, reporting
 * itself as a non-section row every time, and crosses Android components as a Parcelable whose
 * private constructor reads fields in the same order writeToParcel writes them. The displayed
 * admission date is formatted lazily from AdmDate and cached in displayAdmDate, which also travels
 * through the parcel.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.widgets.RowItem;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class ChargeInfo implements RowItem,Parcelable {

    public int pid;
    public String patientname;
    public Date AdmDate;
    /**
     * Lazily filled cache of the formatted AdmDate; it stays null until getDisplayAdmDate first
     * runs or a parcel supplies it.
     */
    public String displayAdmDate;
    public String roomno;
    public int facilityid;
    public int docId;
    /**
     * Starts as an empty string, but setFacName and the parcel can both store null; getFacName
     * maps null back to "", so after setFacName(null) the getter returns "" rather than null.
     */
    public String facName = "";
    public Date chargedate;
    public int complete;
    public int refid;
    public String RefPrName;
    public boolean newClinicalNotesAdded;
    public String providerNameInitial;

    public String lastClinicalNotes;
    public int id;
    public String rlProviderNameInitial;

    public Date getAdmDate() {
        return AdmDate;
    }

    public void setAdmDate(Date admDate) {
        AdmDate = admDate;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getRefPrName() {
        return RefPrName;
    }

    public void setRefPrName(String refPrName) {
        RefPrName = refPrName;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public int getFacilityid() {
        return facilityid;
    }

    public void setFacilityid(int facilityid) {
        this.facilityid = facilityid;
    }

    public String getFacName() {
        return facName == null ? "" : facName;
    }

    public void setFacName(String facName) {
        this.facName = facName;
    }

    public Date getChargedate() {
        return chargedate;
    }

    public void setChargedate(Date chargedate) {
        this.chargedate = chargedate;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getRefid() {
        return refid;
    }

    public void setRefid(int refid) {
        this.refid = refid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getDisplayAdmDate() {

        // Formats only while the cache is null, using DateHelper's FORMAT_3 pattern, then returns
        // the cached text; setAdmDate does not clear the cache, so a date changed after the first
        // call keeps the old text, and a displayAdmDate restored from a parcel is returned as is.
        if (displayAdmDate == null){
            displayAdmDate = DateHelper.getInstance().formatDate(AdmDate, DateHelper.ECWDATEFORMATS.FORMAT_3);
        }
        return displayAdmDate;
    }

    public boolean isNewClinicalNotesAdded() {
        return newClinicalNotesAdded;
    }

    public void setNewClinicalNotesAdded(boolean newClinicalNotesAdded) {
        this.newClinicalNotesAdded = newClinicalNotesAdded;
    }

    public String getProviderNameInitial() {
        return providerNameInitial;
    }

    public void setProviderNameInitial(String providerNameInitial) {
        this.providerNameInitial = providerNameInitial;
    }

    /**
     * lastClinicalNotes and id have getters only; they are set through the public fields or the
     * parcel.
     */
    public String getLastClinicalNotes() {
        return lastClinicalNotes;
    }

    public int getId() {
        return id;
    }

    public String getRLProviderNameInitial() {
        return rlProviderNameInitial;
    }

    public void setRLProviderNameInitial(String rlProviderNameInitial) {
        this.rlProviderNameInitial = rlProviderNameInitial;
    }

    @Override
    public boolean isSection() {
        // Returns false for every instance, so no ChargeInfo acts as a section row.
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(pid);
        out.writeString(patientname);
        // Nullable dates use a presence flag: 1 followed by epoch milliseconds, or a lone 0 with
        // no long, so null survives the round trip. Example: a null AdmDate writes just 0, and the
        // reader then goes straight on to displayAdmDate.
        if (AdmDate != null) {
            out.writeInt(1);
            out.writeLong(AdmDate.getTime());
        } else {
            out.writeInt(0);
        }
        out.writeString(displayAdmDate);
        out.writeString(roomno);
        out.writeInt(facilityid);
        out.writeInt(docId);
        out.writeString(facName);
        if (chargedate != null) {
            out.writeInt(1);
            out.writeLong(chargedate.getTime());
        } else {
            out.writeInt(0);
        }
        out.writeInt(complete);
        out.writeInt(refid);
        out.writeString(RefPrName);
        // The boolean goes out as one byte, and the reader treats any nonzero byte as true.
        out.writeByte((byte) (newClinicalNotesAdded ? 1 : 0));
        out.writeString(providerNameInitial);
        out.writeString(lastClinicalNotes);
        out.writeInt(id);
        out.writeString(rlProviderNameInitial);
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; createFromParcel
     * reaches the private Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<ChargeInfo> CREATOR
            = new Creator<ChargeInfo>() {
        public ChargeInfo createFromParcel(Parcel in) {
            return new ChargeInfo(in);
        }

        public ChargeInfo[] newArray(int size) {
            return new ChargeInfo[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel wrote them; the date flags decide whether a
     * long follows, so reading a long after a 0 flag would shift every later field.
     */
    private ChargeInfo(Parcel in) {
        pid = in.readInt();
        patientname = in.readString();

        // Only a flag of 1 is followed by a long; any other value leaves the date null and reads
        // nothing more for it.
        if (in.readInt() == 1) {
            AdmDate = new Date(in.readLong());
        } else {
            AdmDate = null;
        }

        displayAdmDate = in.readString();
        roomno = in.readString();
        facilityid = in.readInt();
        docId = in.readInt();
        facName = in.readString();

        if (in.readInt() == 1) {
            chargedate = new Date(in.readLong());
        } else {
            chargedate = null;
        }

        complete = in.readInt();
        refid = in.readInt();
        RefPrName = in.readString();
        newClinicalNotesAdded = in.readByte() != 0;
        providerNameInitial = in.readString();
        lastClinicalNotes = in.readString();
        id = in.readInt();
        rlProviderNameInitial = in.readString();

    }

    /**
     * Public no-argument constructor for building an instance field by field; the Parcel
     * constructor is private and is reached only through CREATOR.
     */
    public ChargeInfo() {
    }
}
