/*
 * One enrollment record: three int ids, a managing person's name and relation, a session id, an
 * int enrollment status and a cell number, which can cross components as a Parcelable. Its only
 * constructor is private and reads a Parcel, so in this code instances come only from CREATOR.
 * H2HPatientEnrollmentResponse holds a list of these records.
 */
package com.cynelix.emobile.pojo.h2h;

import android.os.Parcel;
import android.os.Parcelable;

public class H2HPatientEnrollment implements Parcelable {
    public int portalUid;
    public int healowUid;
    public int managedByHealowUid;
    public String managedByName;
    public String managedByRelation;
    public String sessionId;
    public int enrollmentStatus;
    public String cellNo;

    public int getPortalUid() {
        return portalUid;
    }

    public int getHealowUid() {
        return healowUid;
    }

    public int getManagedByHealowUid() {
        return managedByHealowUid;
    }

    public String getManagedByName() {
        return managedByName;
    }

    public String getManagedByRelation() {
        return managedByRelation;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public String getCellNo() {
        return cellNo;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild H2HPatientEnrollment
     * objects and arrays from a Parcel.
     */
    public static final Creator<H2HPatientEnrollment> CREATOR  = new Creator<H2HPatientEnrollment>() {
        @Override
        public H2HPatientEnrollment createFromParcel(Parcel in) {
            return new H2HPatientEnrollment(in);
        }

        @Override
        public H2HPatientEnrollment[] newArray(int size) {
            return new H2HPatientEnrollment[size];
        }
    };

    /**
     * Reads int, int, int, string, string, string, int, string, in the same order as
     * writeToParcel. enrollmentStatus sits between sessionId and cellNo, so moving it on only one
     * side corrupts cellNo and the status.
     */
    private H2HPatientEnrollment(Parcel in) {
        portalUid = in.readInt();
        healowUid = in.readInt();
        managedByHealowUid = in.readInt();
        managedByName = in.readString();
        managedByRelation = in.readString();
        sessionId = in.readString();
        enrollmentStatus = in.readInt();
        cellNo = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract with the private Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt( portalUid);
        dest.writeInt( healowUid);
        dest.writeInt( managedByHealowUid);
        dest.writeString( managedByName);
        dest.writeString( managedByRelation);
        dest.writeString( sessionId);
        dest.writeInt(enrollmentStatus);
        dest.writeString( cellNo);
    }
}
