/*
 * Bundles the non-medication side of a refill request, six nested Parcelable objects plus two
 * match flags, and flattens them into an Android Parcel. writeToParcel writes the six objects
 * through writeParcelable and then the flags as bytes, and the Parcel constructor reads back in
 * that same order. CREATOR rebuilds instances from a Parcel; there is no no-argument constructor.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

public class NonMedicationDetails implements Parcelable {

    /**
     * Both flags travel as single bytes after the six nested objects: 1 for true and 0 for false,
     * and any nonzero byte reads back as true.
     */
    public boolean isPatientMatched;
    public boolean isProviderMatched;

    public VitalDetails vitalDetails;
    public PharmacyInfo pharmacyInfo;
    public SureScriptPatientInfo surescriptPatientInfo;
    public SureScriptProviderInfo surescriptProviderInfo;
    public PatientInfo patientInfo;
    public ProviderInfo providerInfo;

    /**
     * Each readParcelable passes the loader of the type it expects, so the class name recorded by
     * writeParcelable can be resolved. A null written for any object comes back as null.
     */
    public NonMedicationDetails(Parcel in) {
        vitalDetails = in.readParcelable(VitalDetails.class.getClassLoader());
        pharmacyInfo = in.readParcelable(PharmacyInfo.class.getClassLoader());
        surescriptPatientInfo = in.readParcelable(SureScriptPatientInfo.class.getClassLoader());
        surescriptProviderInfo = in.readParcelable(SureScriptProviderInfo.class.getClassLoader());
        patientInfo = in.readParcelable(PatientInfo.class.getClassLoader());
        providerInfo = in.readParcelable(ProviderInfo.class.getClassLoader());
        isPatientMatched = in.readByte() != 0;
        isProviderMatched = in.readByte() != 0;
    }

    public PatientInfo getPatientInfo() {
        return patientInfo;
    }

    public PharmacyInfo getPharmacyInfo() {
        return pharmacyInfo;
    }

    public ProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public SureScriptPatientInfo getSureScriptPatientInfo() {
        return surescriptPatientInfo;
    }

    public SureScriptProviderInfo getSureScriptProviderInfo() {
        return surescriptProviderInfo;
    }

    public VitalDetails getVitalDetails() {
        return vitalDetails;
    }

    public boolean isPatientMatched() {
        return isPatientMatched;
    }

    public boolean isProviderMatched() {
        return isProviderMatched;
    }

    /**
     * writeToParcel reads this field, so a change made here is carried into the next Parcel this
     * object is written to.
     */
    public void setPatientMatched(boolean patientMatched) {
        isPatientMatched = patientMatched;
    }

    public static final Parcelable.Creator<NonMedicationDetails> CREATOR = new Parcelable.Creator<NonMedicationDetails>() {
        public NonMedicationDetails createFromParcel(Parcel in) {
            return new NonMedicationDetails(in);
        }

        public NonMedicationDetails[] newArray(int size) {
            return new NonMedicationDetails[size];
        }
    };
    public int describeContents() {
        return 0;
    }

    /**
     * flags is handed down to each nested object's own writeToParcel, and the two flag bytes are
     * written last.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(vitalDetails, flags);
        out.writeParcelable(pharmacyInfo, flags);
        out.writeParcelable(surescriptPatientInfo, flags);
        out.writeParcelable(surescriptProviderInfo, flags);
        out.writeParcelable(patientInfo, flags);
        out.writeParcelable(providerInfo, flags);
        out.writeByte((byte) (isPatientMatched ? 1 : 0));
        out.writeByte((byte) (isProviderMatched ? 1 : 0));
    }
}
