/*
 * Carries a status, a script version and a patient-match flag as a Parcelable, stored as two
 * strings followed by one byte.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

public class RefillDetailInitFlowData implements Parcelable {
    public boolean isPatientMatched;
    public String status;
    public String scriptVersion;

    /**
     * The boolean travels as a byte. writeToParcel writes 1 for true and 0 for false, and any
     * non-zero byte reads back as true, so 1 becomes true and 0 becomes false.
     */
    public RefillDetailInitFlowData(Parcel in) {
        status = in.readString();
        scriptVersion = in.readString();
        isPatientMatched = in.readByte() != 0;
    }

    public String getScriptVersion() {
        return scriptVersion;
    }

    public String getStatus() {
        return status;
    }

    public boolean isPatientMatched() {
        return isPatientMatched;
    }

    public static final Creator<RefillDetailInitFlowData> CREATOR = new Creator<RefillDetailInitFlowData>() {
        @Override
        public RefillDetailInitFlowData createFromParcel(Parcel in) {
            return new RefillDetailInitFlowData(in);
        }

        @Override
        public RefillDetailInitFlowData[] newArray(int size) {
            return new RefillDetailInitFlowData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must stay status, scriptVersion, then the flag byte, matching the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(scriptVersion);
        dest.writeByte((byte) (isPatientMatched ? 1 : 0));
    }
}
