/*
 * Holds one progress note as a set of strings, a boolean flag and a nested
 * PatientIdentifierDetail, and can be written to and rebuilt from an Android Parcel. writeToParcel
 * and the private Parcel constructor form a pair: the constructor must read values in exactly the
 * order writeToParcel writes them. That order differs from the order the fields are declared in.
 * The public no-arg constructor, the setters and the public fields give a second way to fill an
 * instance. reason, last_modified and isPendingReviewedActionToBeSync have no setters, so outside
 * the Parcel path they can only be set through their public fields.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

public class HubProgressNote implements Parcelable {

    /**
     * Android looks up this public static CREATOR field when it reads the object back from a
     * Parcel. createFromParcel hands the work to the private constructor, and newArray only
     * allocates an array of the requested size with every slot null.
     */
    public static final Creator<HubProgressNote> CREATOR = new Creator<HubProgressNote>() {
        @Override
        public HubProgressNote createFromParcel(Parcel parcel) {
            return new HubProgressNote(parcel);
        }

        @Override
        public HubProgressNote[] newArray(int size) {
            return new HubProgressNote[size];
        }
    };

    /**
     * Written last and read last in the Parcel. writeParcelable and readParcelable carry a null
     * marker, so a null value comes back as null.
     */
    public PatientIdentifierDetail patientIdentifierDetail;

    public String getLastModified() {
        return this.last_modified;
    }

    public String getIsOBVisit() {
        return this.isOBVisit;
    }

    public String getEncid() {
        return this.encid;
    }

    public String getEncStatus() {
        return this.EncStatus;
    }

    public String getFacId() {
        return this.FacId;
    }

    public String getFaxprefix() {
        return this.faxprefix;
    }

    public String getFaxprogresspermission() {
        return this.faxprogresspermission;
    }

    public String getHtml() {
        return this.html;
    }

    public String getEncType() {
        return this.EncType;
    }

    public String getFacname() {
        return this.facname;
    }

    public boolean isVellaLin() {
        return this.isVellaLin;
    }

    public String getReason() {
        return this.reason;
    }

    public void setEncStatus(String encStatus) {
        this.EncStatus = encStatus;
    }

    public void setEncType(String encType) {
        this.EncType = encType;
    }

    public void setEncid(String encid) {
        this.encid = encid;
    }

    public void setFacId(String facId) {
        this.FacId = facId;
    }

    public void setFacname(String facname) {
        this.facname = facname;
    }

    public void setFaxprefix(String faxprefix) {
        this.faxprefix = faxprefix;
    }

    public void setFaxprogresspermission(String faxprogresspermission) {
        this.faxprogresspermission = faxprogresspermission;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setIsOBVisit(String isOBVisit) {
        this.isOBVisit = isOBVisit;
    }

    public void setVellaLin(boolean isVellaLin) {
        this.isVellaLin = isVellaLin;
    }

    public String getIsPendingReviewedActionToBeSync() {
        return isPendingReviewedActionToBeSync;
    }

    public PatientIdentifierDetail getPatientIdentifierDetail() {
        return patientIdentifierDetail;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This sequence of thirteen strings and ints followed by one Parcelable is the whole
        // Parcel layout. If you move, add or remove a line here, make the same change in the
        // constructor below, or every later value is read into the wrong field.
        parcel.writeString(this.isOBVisit);
        parcel.writeString(this.encid);
        parcel.writeString(this.EncStatus);
        parcel.writeString(this.FacId);
        parcel.writeString(this.faxprefix);
        parcel.writeString(this.faxprogresspermission);
        parcel.writeString(this.html);
        parcel.writeString(this.EncType);
        parcel.writeString(this.facname);
        // Parcel has no plain boolean writer here, so the flag goes out as the int 1 for true and
        // 0 for false.
        parcel.writeInt(this.isVellaLin ? 1 : 0);
        parcel.writeString(this.reason);
        parcel.writeString(this.last_modified);
        parcel.writeString(isPendingReviewedActionToBeSync);
        // The caller's flags are passed on unchanged to the nested object's own writeToParcel.
        parcel.writeParcelable(patientIdentifierDetail, flags);
    }

    /**
     * Private, so a Parcel can only become a HubProgressNote through CREATOR.
     */
    private HubProgressNote(Parcel parcel) {
        this.isOBVisit = parcel.readString();
        this.encid = parcel.readString();
        this.EncStatus = parcel.readString();
        this.FacId = parcel.readString();
        this.faxprefix = parcel.readString();
        this.faxprogresspermission = parcel.readString();
        this.html = parcel.readString();
        this.EncType = parcel.readString();
        this.facname = parcel.readString();
        // Only the exact value 1 counts as true. Any other int reads as false, and writeToParcel
        // only ever writes 0 or 1.
        this.isVellaLin = 1 == parcel.readInt();
        this.reason = parcel.readString();
        this.last_modified = parcel.readString();
        this.isPendingReviewedActionToBeSync = parcel.readString();
        // PatientIdentifierDetail's class loader is passed so the nested type can be found when it
        // is unparcelled. The cast narrows the Parcelable that readParcelable returns.
        this.patientIdentifierDetail = (PatientIdentifierDetail) parcel.readParcelable(PatientIdentifierDetail.class.getClassLoader());
    }

    /**
     * Leaves every string null and isVellaLin false until the setters or public fields fill
     * them.
     */
    public HubProgressNote() {
    }

    /**
     * These fields are declared after the constructors. Their order here has no effect on the
     * Parcel layout, which only writeToParcel sets.
     */
    public String isOBVisit;
    public String encid;
    public String isPendingReviewedActionToBeSync;
    public String EncStatus;
    public String FacId;
    public String faxprefix;
    public String faxprogresspermission;
    public String html;
    public String EncType;
    public String facname;
    /**
     * The only non-string field, so a new instance starts with false rather than null.
     */
    public boolean isVellaLin;
    public String reason;
    public String last_modified;
}
