/*
 * Aggregates one refill's data: non-medication and medication details, an allergy string and an
 * Allergies list, current medications, the current med's rx item id and NDC code, a
 * drug-interaction color and a patient identifier detail. It travels as a Parcelable whose
 * constructor and writeToParcel use one order that mixes nested parcelables, strings and typed
 * lists, so the two must change together. Nested objects are rebuilt through their own class
 * loaders or CREATORs. This makes those types' parcel code part of this stream's layout.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import com.cynelix.emobile.pojo.patienthub.Allergies;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

import java.util.List;

public class RefillERx2017Res implements Parcelable {

    public String allergies;
    public String currentMedNdcCode;
    public String currentMedRxItemId;
    public String drugInteractionColor;
    public List<Allergies> allergyList;
    public List<CurrentMed> currentMeds;
    public MedicationDetails medicationDetails;
    public NonMedicationDetails nonMedicationDetails;
    public PatientIdentifierDetail patientIdentifierDetail;

    public RefillERx2017Res(Parcel in) {
        nonMedicationDetails = in.readParcelable(NonMedicationDetails.class.getClassLoader());
        medicationDetails = in.readParcelable(MedicationDetails.class.getClassLoader());
        allergies = in.readString();
        currentMedRxItemId = in.readString();
        currentMedNdcCode = in.readString();
        drugInteractionColor = in.readString();
        // Pairs with writeTypedList: the list length is read first, then each element is rebuilt
        // by CurrentMed.CREATOR. A null list is written as length -1 and reads back as null, not
        // as an empty list.
        currentMeds = in.createTypedArrayList(CurrentMed.CREATOR);
        patientIdentifierDetail = in.readParcelable(PatientIdentifierDetail.class.getClassLoader());
        // Same rule applies to allergyList, which uses Allergies.CREATOR and is the final entry.
        allergyList = in.createTypedArrayList(Allergies.CREATOR);
    }

    /**
     * The allergies string is separate from allergyList. Only the string passes through
     * AppUtils.defaultIfEmpty with "".
     */
    public String getAllergies() {
        return AppUtils.defaultIfEmpty(allergies, "");
    }

    public List<Allergies> getAllergyList() {
        return allergyList;
    }

    public String getCurrentMedNdcCode() {
        return currentMedNdcCode;
    }

    public String getCurrentMedRxItemId() {
        return currentMedRxItemId;
    }

    /**
     * Returns the field's own list reference, so changes made by the caller are visible through
     * this object.
     */
    public List<CurrentMed> getCurrentMeds() {
        return currentMeds;
    }

    public String getDrugInteractionColor() {
        return AppUtils.defaultIfEmpty(drugInteractionColor, "");
    }

    public MedicationDetails getMedicationDetails() {
        return medicationDetails;
    }

    public NonMedicationDetails getNonMedicationDetails() {
        return nonMedicationDetails;
    }

    public PatientIdentifierDetail getPatientIdentifierDetail() {
        return patientIdentifierDetail;
    }

    public static final Creator<RefillERx2017Res> CREATOR = new Creator<RefillERx2017Res>() {
        @Override
        public RefillERx2017Res createFromParcel(Parcel in) {
            return new RefillERx2017Res(in);
        }

        @Override
        public RefillERx2017Res[] newArray(int size) {
            return new RefillERx2017Res[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: the two detail parcelables, four strings, currentMeds, patientIdentifierDetail,
        // then allergyList, exactly as the constructor reads them.
        dest.writeParcelable(nonMedicationDetails, flags);
        dest.writeParcelable(medicationDetails, flags);
        dest.writeString(allergies);
        dest.writeString(currentMedRxItemId);
        dest.writeString(currentMedNdcCode);
        dest.writeString(drugInteractionColor);
        dest.writeTypedList(currentMeds);
        dest.writeParcelable(patientIdentifierDetail, flags);
        dest.writeTypedList(allergyList);
    }
}
