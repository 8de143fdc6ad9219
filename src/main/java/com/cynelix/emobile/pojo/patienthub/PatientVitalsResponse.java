/*
 * Holds a pediatric flag and a PatientVitalData, and can be written to and rebuilt from an Android
 * Parcel. The only constructor takes a Parcel and reads the flag byte and then the nested object,
 * the same order writeToParcel uses.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynelix.emobile.pojo.refills.erx2017.PatientVitalData;

public class PatientVitalsResponse implements Parcelable {

    /**
     * The public static CREATOR that Android uses to unparcel the object. newArray returns an
     * array with every slot null.
     */
    public static final Creator<PatientVitalsResponse> CREATOR = new Creator<PatientVitalsResponse>() {
        @Override
        public PatientVitalsResponse createFromParcel(Parcel in) {
            return new PatientVitalsResponse(in);
        }

        @Override
        public PatientVitalsResponse[] newArray(int size) {
            return new PatientVitalsResponse[size];
        }
    };

    public boolean isPediatricPatient;
    public PatientVitalData patientVitalData;

    public PatientVitalsResponse(Parcel in) {
        // The flag must be read first because writeToParcel writes it first. Any non-zero byte
        // means true.
        isPediatricPatient = in.readByte() != 0;
        // A null written by writeParcelable comes back as null.
        patientVitalData = in.readParcelable(PatientVitalData.class.getClassLoader());
    }

    public PatientVitalData getPatientVitalData() {
        return patientVitalData;
    }

    public boolean isPediatricPatient() {
        return isPediatricPatient;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes 1 or 0, then the nested object with the caller's flags. Changing this order
        // requires the same change in the constructor.
        parcel.writeByte((byte) (isPediatricPatient ? 1 : 0));
        parcel.writeParcelable(patientVitalData, i);
    }
}
