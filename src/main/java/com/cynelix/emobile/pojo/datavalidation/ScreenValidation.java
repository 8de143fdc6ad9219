/*
 * Groups eighteen lists of ValidationData, one per named screen, and moves them through Android
 * Parcels. The Parcel constructor and writeToParcel must walk the lists in the identical order,
 * from composeMessage to telemed, because the Parcel stores values by position only. Each getter
 * hands back a fresh ArrayList copy, so callers can add or remove entries without changing the
 * stored list, though the ValidationData elements themselves are shared. ScreenValidationResponse
 * carries one instance as its payload.
 */
package com.cynelix.emobile.pojo.datavalidation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScreenValidation implements Parcelable {

    public List<ValidationData> labOrder;
    public List<ValidationData> labDetails;
    public List<ValidationData> ePrescription;
    public List<ValidationData> PSACReason;
    public List<ValidationData> telemed;
    public List<ValidationData> fax;
    public List<ValidationData> searchPatient;
    public List<ValidationData> clinicalNotes;
    public List<ValidationData> createPatient;
    public List<ValidationData> refillRequest;
    public List<ValidationData> encDetails;
    public List<ValidationData> addToRoundingList;
    public List<ValidationData> createAppointment;
    public List<ValidationData> scribeNotes;
    public List<ValidationData> chargeCapture;
    public List<ValidationData> reviewPNnotes;
    public List<ValidationData> createTelEnc;
    public List<ValidationData> composeMessage;

    /**
     * Reads the lists in writeToParcel's order, not in field declaration order. A list written as
     * null comes back null, and any mismatch in order would hand one screen's entries to another.
     */
    public ScreenValidation(Parcel in) {
        composeMessage = in.createTypedArrayList(ValidationData.CREATOR);
        scribeNotes = in.createTypedArrayList(ValidationData.CREATOR);
        labOrder = in.createTypedArrayList(ValidationData.CREATOR);
        chargeCapture = in.createTypedArrayList(ValidationData.CREATOR);
        clinicalNotes = in.createTypedArrayList(ValidationData.CREATOR);
        refillRequest = in.createTypedArrayList(ValidationData.CREATOR);
        encDetails = in.createTypedArrayList(ValidationData.CREATOR);
        createPatient = in.createTypedArrayList(ValidationData.CREATOR);
        PSACReason = in.createTypedArrayList(ValidationData.CREATOR);
        createTelEnc = in.createTypedArrayList(ValidationData.CREATOR);
        createAppointment = in.createTypedArrayList(ValidationData.CREATOR);
        reviewPNnotes = in.createTypedArrayList(ValidationData.CREATOR);
        addToRoundingList = in.createTypedArrayList(ValidationData.CREATOR);
        labDetails = in.createTypedArrayList(ValidationData.CREATOR);
        fax = in.createTypedArrayList(ValidationData.CREATOR);
        searchPatient = in.createTypedArrayList(ValidationData.CREATOR);
        ePrescription = in.createTypedArrayList(ValidationData.CREATOR);
        telemed = in.createTypedArrayList(ValidationData.CREATOR);
    }

    /**
     * Lets the framework rebuild an instance from a Parcel; newArray only allocates an empty array
     * of the given size.
     */
    public static final Creator<ScreenValidation> CREATOR = new Creator<ScreenValidation>() {
        @Override
        public ScreenValidation createFromParcel(Parcel in) {
            return new ScreenValidation(in);
        }

        @Override
        public ScreenValidation[] newArray(int size) {
            return new ScreenValidation[size];
        }
    };

    /**
     * Copying through the ArrayList constructor means a null field throws NullPointerException
     * here. The list must therefore have been set, or parceled as non-null, before any getter is
     * called, and the same holds for every getter below.
     */
    public List<ValidationData> getAddToRoundingList() {
        List<ValidationData> addToRoundingLists = new ArrayList<>(addToRoundingList);
        return addToRoundingLists;
    }

    public List<ValidationData> getChargeCapture() {
        List<ValidationData> chargeCaptures = new ArrayList<>(chargeCapture);
        return chargeCaptures;
    }

    public List<ValidationData> getClinicalNotes() {
        // The local shadows the field, so the copy source is named through this.
        List<ValidationData> clinicalNotes = new ArrayList<>(this.clinicalNotes);
        return clinicalNotes;
    }

    public List<ValidationData> getComposeMessage() {
        List<ValidationData> composeMessages = new ArrayList<>(composeMessage);
        return composeMessages;
    }

    public List<ValidationData> getCreateAppointment() {
        List<ValidationData> createAppointments = new ArrayList<>(createAppointment);
        return createAppointments;
    }

    public List<ValidationData> getCreatePatient() {
        List<ValidationData> createPatients = new ArrayList<>(createPatient);
        return createPatients;
    }

    public List<ValidationData> getCreateTelEnc() {
        List<ValidationData> createTelEncs = new ArrayList<>(createTelEnc);
        return createTelEncs;
    }

    public List<ValidationData> getEPrescription() {
        List<ValidationData> ePrescriptions = new ArrayList<>(ePrescription);
        return ePrescriptions;
    }

    public List<ValidationData> getEncDetails() {
        List<ValidationData> encDetailss = new ArrayList<>(encDetails);
        return encDetailss;
    }

    public List<ValidationData> getFax() {
        List<ValidationData> faxss = new ArrayList<>(fax);
        return faxss;
    }

    public List<ValidationData> getLabDetails() {
        List<ValidationData> labDetails = new ArrayList<>(this.labDetails);
        return labDetails;
    }

    public List<ValidationData> getLabOrder() {
        List<ValidationData> labOrder = new ArrayList<>(this.labOrder);
        return labOrder;
    }

    public List<ValidationData> getPSACReason() {
        List<ValidationData> PSACReason = new ArrayList<>(this.PSACReason);
        return PSACReason;
    }

    public List<ValidationData> getRefillRequest() {
        List<ValidationData> refillRequest = new ArrayList<>(this.refillRequest);
        return refillRequest;
    }

    /**
     * The getter is spelled getReviewPNNotes while the field is reviewPNnotes.
     */
    public List<ValidationData> getReviewPNNotes() {
        List<ValidationData> reviewPNNotes = new ArrayList<>(reviewPNnotes);
        return reviewPNNotes;
    }

    public List<ValidationData> getScribeNotes() {
        List<ValidationData> scribeNotes = new ArrayList<>(this.scribeNotes);
        return scribeNotes;
    }

    public List<ValidationData> getSearchPatient() {
        List<ValidationData> searchPatient = new ArrayList<>(this.searchPatient);
        return searchPatient;
    }

    public List<ValidationData> getTelemed() {
        List<ValidationData> telemed = new ArrayList<>(this.telemed);
        return telemed;
    }

    /**
     * Leaves every list null, so the getters throw until each field is assigned directly.
     */
    public ScreenValidation() {

    }

    /**
     * Returns 0 because the list elements hold only strings and ints, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract with the Parcel constructor, so a new list needs its read added
     * at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList marks a null list so it reads back as null, and each element's own
        // writeToParcel writes its six values.
        dest.writeTypedList(composeMessage);
        dest.writeTypedList(scribeNotes);
        dest.writeTypedList(labOrder);
        dest.writeTypedList(chargeCapture);
        dest.writeTypedList(clinicalNotes);
        dest.writeTypedList(refillRequest);
        dest.writeTypedList(encDetails);
        dest.writeTypedList(createPatient);
        dest.writeTypedList(PSACReason);
        dest.writeTypedList(createTelEnc);
        dest.writeTypedList(createAppointment);
        dest.writeTypedList(reviewPNnotes);
        dest.writeTypedList(addToRoundingList);
        dest.writeTypedList(labDetails);
        dest.writeTypedList(fax);
        dest.writeTypedList(searchPatient);
        dest.writeTypedList(ePrescription);
        dest.writeTypedList(telemed);
    }
}
