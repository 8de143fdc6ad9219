/*
 * Holds one medication record, built either from a JSONObject key by key or from a Parcel, and
 * written back out through writeToParcel. The JSON path fills the identifier, signature-flag,
 * drug-detail and fax fields. currentMed, severity and the three fill-message fields are left for
 * setters or a Parcel. Several text getters pass the raw field through AppUtils.defaultIfEmpty
 * with an empty-string default, while others return the field as is and can return null.
 * writeToParcel and the private Parcel constructor must keep the same field order and types.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.core.AppLogger;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentMed implements Parcelable {
    public int ItemId;

    public int OldRxId;

    public int PatientId;

    public int SupplierId;

    public int CustomId;

    public boolean NoSignature;

    public String NDCCode;

    public String MedicineName;

    public String MedicineSig;

    public String Strength;

    public String Take;

    public String Route;

    public String Formulation;

    public String Frequency;

    public String Duration;

    public String Dispense;

    public String Refill;

    public String DaysLeft;

    public String DoseAmount;

    public String DoseUnit;

    public String StartDate;

    public String DrugNameType;

    public String Controlled;

    public String ControlledCode;

    public String subAllowed;

    public String comment;

    public String type;

    public String faxno;

    public String faxprefix;

    public int orderrxid;

    public int rxtpe;

    public int pmcid;

    /**
     * The JSON constructor does not read this field, so it starts at 0 there. It changes only
     * through setCurrentMed or a Parcel.
     */
    public int currentMed;

    /**
     * Like currentMed, severity and the three fill-message fields below are absent from the JSON.
     * They stay null or 0 until a setter or a Parcel fills them.
     */
    public String severity;

    public String fillMessageType;

    public String fillMessageTypeDisplay;

    public int fillMessageTypePos;

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public CurrentMed() {
    }

    /**
     * getInt, getBoolean and getString throw JSONException when a key is missing or its value
     * cannot be converted, which stops the block at that key. Fields assigned before it keep their
     * parsed values, and later ones keep Java defaults. For example, if "Route" is missing, ItemId
     * through Take are filled and Route through pmcid stay null or 0. The exception is caught and
     * logged, so construction completes even when parsing stopped early.
     */
    public CurrentMed(JSONObject jsonObject) {
        try {
            this.ItemId = jsonObject.getInt("ItemId");
            this.OldRxId = jsonObject.getInt("OldRxId");
            this.PatientId = jsonObject.getInt("PatientId");
            this.SupplierId = jsonObject.getInt("SupplierId");
            this.CustomId = jsonObject.getInt("CustomId");
            this.NoSignature = jsonObject.getBoolean("NoSignature");
            this.NDCCode = jsonObject.getString("NDCCode");
            this.MedicineName = jsonObject.getString("MedicineName");
            this.MedicineSig = jsonObject.getString("MedicineSig");
            this.Strength = jsonObject.getString("Strength");
            this.Take = jsonObject.getString("Take");
            this.Route = jsonObject.getString("Route");
            this.Formulation = jsonObject.getString("Formulation");
            this.Frequency = jsonObject.getString("Frequency");
            this.Duration = jsonObject.getString("Duration");
            this.Dispense = jsonObject.getString("Dispense");
            this.Refill = jsonObject.getString("Refill");
            this.DaysLeft = jsonObject.getString("DaysLeft");
            this.DoseAmount = jsonObject.getString("DoseAmount");
            this.DoseUnit = jsonObject.getString("DoseUnit");
            this.StartDate = jsonObject.getString("StartDate");
            this.DrugNameType = jsonObject.getString("DrugNameType");
            this.Controlled = jsonObject.getString("Controlled");
            this.ControlledCode = jsonObject.getString("ControlledCode");
            this.subAllowed = jsonObject.getString("subAllowed");
            this.comment = jsonObject.getString("comment");
            this.type = jsonObject.getString("type");
            this.faxno = jsonObject.getString("faxno");
            this.faxprefix = jsonObject.getString("faxprefix");
            this.orderrxid = jsonObject.getInt("orderrxid");
            this.rxtpe = jsonObject.getInt("rxtpe");
            this.pmcid = jsonObject.getInt("pmcid");
        } catch (JSONException e) {
            // The same failure is recorded twice: through AppLogger and through Log.e for logcat.
            AppLogger.logError(e, CurrentMed.class.getSimpleName(),
                    "Error occurred while parsing json object");
            Log.e(CurrentMed.class.getSimpleName(), "Error occurred while parsing json object", e);
        }
    }

    /**
     * Getters that call AppUtils.defaultIfEmpty swap a missing value for the empty-string default.
     * Getters such as getControlled return the raw field, which is null if JSON parsing stopped
     * before it or it was never set.
     */
    public String getComment() {
        return AppUtils.defaultIfEmpty(comment, "");
    }

    public String getControlled() {
        return Controlled;
    }

    public String getControlledCode() {
        return ControlledCode;
    }

    public int getCurrentMed() {
        return currentMed;
    }

    public int getCustomId() {
        return CustomId;
    }

    public String getDaysLeft() {
        return DaysLeft;
    }

    public String getDispense() {
        return AppUtils.defaultIfEmpty(Dispense, "");
    }

    public String getDoseAmount() {
        return DoseAmount;
    }

    public String getDoseUnit() {
        return DoseUnit;
    }

    public String getDrugNameType() {
        return DrugNameType;
    }

    public String getDuration() {
        return AppUtils.defaultIfEmpty(Duration, "");
    }

    public String getFaxno() {
        return faxno;
    }

    public String getFaxprefix() {
        return faxprefix;
    }

    /**
     * The fill-message getters use the default because the JSON path never sets these fields.
     */
    public String getFillMessageType() {
        return AppUtils.defaultIfEmpty(fillMessageType, "");
    }

    /**
     * @return The fillMessageTypeDisplay
     */
    public String getFillMessageTypeDisplay() {
        return AppUtils.defaultIfEmpty(fillMessageTypeDisplay, "");
    }

    public int getFillMessageTypePos() {
        return fillMessageTypePos;
    }

    public String getFormulation() {
        return AppUtils.defaultIfEmpty(Formulation, "");
    }

    public String getFrequency() {
        return AppUtils.defaultIfEmpty(Frequency, "");
    }

    public int getItemId() {
        return ItemId;
    }

    public String getMedicineName() {
        return AppUtils.defaultIfEmpty(MedicineName, "");
    }

    public String getMedicineSig() {
        // Unlike getMedicineName, this returns the raw field and may return null.
        return MedicineSig;
    }

    public String getNDCCode() {
        // May return null; isEmptyNDCCode tests for both null and empty.
        return NDCCode;
    }

    public int getOldRxId() {
        return OldRxId;
    }

    public int getOrderrxid() {
        return orderrxid;
    }

    public int getPatientId() {
        return PatientId;
    }

    public int getPmcid() {
        return pmcid;
    }

    public String getRefill() {
        return AppUtils.defaultIfEmpty(Refill, "");
    }

    public String getRoute() {
        return AppUtils.defaultIfEmpty(Route, "");
    }

    public int getRxtpe() {
        return rxtpe;
    }

    public String getSeverity() {
        return severity;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getStrength() {
        return AppUtils.defaultIfEmpty(Strength, "");
    }

    public String getSubAllowed() {
        return subAllowed;
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public String getTake() {
        return AppUtils.defaultIfEmpty(Take, "");
    }

    public String getType() {
        return type;
    }

    /**
     * True for a null or zero-length code. A code made only of spaces counts as present.
     */
    public boolean isEmptyNDCCode() {
        return NDCCode == null || NDCCode.isEmpty();
    }

    public boolean isNoSignature() {
        return NoSignature;
    }

    /**
     * Setters store the value as given, including null. Defaulting happens only in the getters
     * that call AppUtils.defaultIfEmpty.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setControlled(String controlled) {
        Controlled = controlled;
    }

    public void setControlledCode(String controlledCode) {
        ControlledCode = controlledCode;
    }

    public void setCurrentMed(int currentMed) {
        this.currentMed = currentMed;
    }

    public void setCustomId(int customId) {
        CustomId = customId;
    }

    public void setDaysLeft(String daysLeft) {
        DaysLeft = daysLeft;
    }

    public void setDispense(String dispense) {
        Dispense = dispense;
    }

    public void setDoseAmount(String doseAmount) {
        DoseAmount = doseAmount;
    }

    public void setDoseUnit(String doseUnit) {
        DoseUnit = doseUnit;
    }

    public void setDrugNameType(String drugNameType) {
        DrugNameType = drugNameType;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public void setFaxno(String faxno) {
        this.faxno = faxno;
    }

    public void setFaxprefix(String faxprefix) {
        this.faxprefix = faxprefix;
    }

    public void setFillMessageType(String fillMessageType) {
        this.fillMessageType = fillMessageType;
    }

    /**
     * @param fillMessageTypeDisplay The fillMessageTypeDisplay for screen
     */
    public void setFillMessageTypeDisplay(String fillMessageTypeDisplay) {
        this.fillMessageTypeDisplay = fillMessageTypeDisplay;
    }

    public void setFillMessageTypePos(int fillMessageTypePos) {
        this.fillMessageTypePos = fillMessageTypePos;
    }

    public void setFormulation(String formulation) {
        Formulation = formulation;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public void setMedicineName(String medicineName) {
        MedicineName = medicineName;
    }

    public void setMedicineSig(String medicineSig) {
        MedicineSig = medicineSig;
    }

    public void setNDCCode(String NDCCode) {
        this.NDCCode = NDCCode;
    }

    public void setNoSignature(boolean noSignature) {
        NoSignature = noSignature;
    }

    public void setOldRxId(int oldRxId) {
        OldRxId = oldRxId;
    }

    public void setOrderrxid(int orderrxid) {
        this.orderrxid = orderrxid;
    }

    public void setPatientId(int patientId) {
        PatientId = patientId;
    }

    public void setPmcid(int pmcid) {
        this.pmcid = pmcid;
    }

    public void setRefill(String refill) {
        Refill = refill;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public void setRxtpe(int rxtpe) {
        this.rxtpe = rxtpe;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setStrength(String strength) {
        Strength = strength;
    }

    public void setSubAllowed(String subAllowed) {
        this.subAllowed = subAllowed;
    }

    public void setSupplierId(int supplierId) {
        SupplierId = supplierId;
    }

    public void setTake(String take) {
        Take = take;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the Parcel format, and the private constructor reads the same sequence.
        // Inserting, removing or reordering a field has to be done in both places.
        dest.writeInt(ItemId);
        dest.writeInt(OldRxId);
        dest.writeInt(PatientId);
        dest.writeInt(SupplierId);
        dest.writeInt(CustomId);
        // The boolean travels as an int, 1 or 0.
        dest.writeInt(NoSignature ? 1 : 0);
        dest.writeString(this.NDCCode);
        dest.writeString(this.MedicineName);
        dest.writeString(this.MedicineSig);
        dest.writeString(this.Strength);
        dest.writeString(this.Take);
        dest.writeString(this.Route);
        dest.writeString(this.Formulation);
        dest.writeString(this.Frequency);
        dest.writeString(this.Duration);
        dest.writeString(this.Dispense);
        dest.writeString(this.Refill);
        dest.writeString(this.DaysLeft);
        dest.writeString(this.DoseAmount);
        dest.writeString(this.DoseUnit);
        dest.writeString(this.StartDate);
        dest.writeString(this.DrugNameType);
        dest.writeString(this.Controlled);
        dest.writeString(this.ControlledCode);
        dest.writeString(this.subAllowed);
        dest.writeString(this.comment);
        dest.writeString(this.type);
        dest.writeString(this.faxno);
        dest.writeString(this.faxprefix);
        dest.writeInt(this.orderrxid);
        dest.writeInt(this.rxtpe);
        dest.writeInt(this.pmcid);
        // The fields the JSON path skips are parcelled too, after pmcid, so values set through
        // setters survive the trip.
        dest.writeInt(this.currentMed);
        dest.writeString(this.severity);
        dest.writeString(this.fillMessageType);
        dest.writeString(this.fillMessageTypeDisplay);
        dest.writeInt(this.fillMessageTypePos);
    }

    /**
     * Reached through CREATOR.createFromParcel. Each read mirrors the write at the same position
     * in writeToParcel.
     */
    private CurrentMed(Parcel in) {
        ItemId = in.readInt();
        OldRxId = in.readInt();
        PatientId = in.readInt();
        SupplierId = in.readInt();
        CustomId = in.readInt();
        // Only exactly 1 reads back as true, matching the 1 or 0 written by writeToParcel.
        NoSignature = in.readInt() == 1;
        this.NDCCode = in.readString();
        this.MedicineName = in.readString();
        this.MedicineSig = in.readString();
        this.Strength = in.readString();
        this.Take = in.readString();
        this.Route = in.readString();
        this.Formulation = in.readString();
        this.Frequency = in.readString();
        this.Duration = in.readString();
        this.Dispense = in.readString();
        this.Refill = in.readString();
        this.DaysLeft = in.readString();
        this.DoseAmount = in.readString();
        this.DoseUnit = in.readString();
        this.StartDate = in.readString();
        this.DrugNameType = in.readString();
        this.Controlled = in.readString();
        this.ControlledCode = in.readString();
        this.subAllowed = in.readString();
        this.comment = in.readString();
        this.type = in.readString();
        this.faxno = in.readString();
        this.faxprefix = in.readString();
        this.orderrxid = in.readInt();
        this.rxtpe = in.readInt();
        this.pmcid = in.readInt();
        this.currentMed = in.readInt();
        this.severity = in.readString();
        this.fillMessageType = in.readString();
        this.fillMessageTypeDisplay = in.readString();
        this.fillMessageTypePos = in.readInt();
    }

    /**
     * newArray only allocates an array of the given size with null entries.
     */
    public static final Creator<CurrentMed> CREATOR = new Creator<CurrentMed>() {
        public CurrentMed createFromParcel(Parcel in) {
            return new CurrentMed(in);
        }

        public CurrentMed[] newArray(int size) {
            return new CurrentMed[size];
        }
    };
}
