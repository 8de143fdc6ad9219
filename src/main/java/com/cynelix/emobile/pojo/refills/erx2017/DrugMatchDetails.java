/*
 * Carries one drug match's details as public fields, with a no-arg constructor and a setter for
 * each of its 22 fields, so a caller can fill an instance and then parcel it between Android
 * components. subsMedAllowed, doctorFlag and deaScheduleLevelFromNdc are ints; the other fields
 * are strings. Most string getters apply AppUtils.defaultIfEmpty with an empty-string fallback,
 * but a few return raw values. RxOrderNo has a setter but no getter. writeToParcel and
 * DrugMatchDetails(Parcel) share one field order.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class DrugMatchDetails implements Parcelable{
    public String drugName;
    public String formulation;
    public String strength;
    public String strengthUnit;
    public String daysSupply;
    public String refills;
    public String quantity;
    public int subsMedAllowed;
    public String lastOrdered;
    public String direction;
    public int doctorFlag;
    public String itemId;
    public String ndc;
    public String stopDate;
    public String startDate;
    public String take;
    public String frequency;
    public String route;
    public String drugNameId;
    public String isSupplies;
    public int deaScheduleLevelFromNdc;
    public String RxOrderNo;

    public String getDaysSupply() {
        return AppUtils.defaultIfEmpty(daysSupply, "");
    }

    /**
     * Returns an int here, whereas BestMatch stores the same-named value as a string, so copying
     * between the two needs a conversion.
     */
    public int getDeaScheduleLevelFromNdc() {
        return deaScheduleLevelFromNdc;
    }

    public String getDirection() {
        return AppUtils.defaultIfEmpty(direction, "");
    }

    public int getDoctorFlag() {
        return doctorFlag;
    }

    public String getDrugName() {
        return AppUtils.defaultIfEmpty(drugName, "");
    }

    /**
     * Returns drugNameId raw. getFrequency, getIsSupplies and getRoute do the same, so these four
     * may return null where the other string getters give the fallback.
     */
    public String getDrugNameId() {
        return drugNameId;
    }

    public String getFormulation() {
        return AppUtils.defaultIfEmpty(formulation, "");
    }

    public String getFrequency() {
        return frequency;
    }

    public String getIsSupplies() {
        return isSupplies;
    }

    public String getItemId() {
        return AppUtils.defaultIfEmpty(itemId, "");
    }

    public String getLastOrdered() {
        return AppUtils.defaultIfEmpty(lastOrdered, "");
    }

    public String getNdc() {
        return AppUtils.defaultIfEmpty(ndc, "");
    }

    public String getQuantity() {
        return AppUtils.defaultIfEmpty(quantity, "");
    }

    public String getRefills() {
        return AppUtils.defaultIfEmpty(refills, "");
    }

    public String getRoute() {
        return route;
    }

    public String getStartDate() {
        return AppUtils.defaultIfEmpty(startDate, "");
    }

    public String getStopDate() {
        return AppUtils.defaultIfEmpty(stopDate, "");
    }

    public String getStrength() {
        return AppUtils.defaultIfEmpty(strength, "");
    }

    public String getStrengthUnit() {
        return AppUtils.defaultIfEmpty(strengthUnit, "");
    }

    public int getSubsMedAllowed() {
        return subsMedAllowed;
    }

    public String getTake() {
        return AppUtils.defaultIfEmpty(take, "");
    }

    /**
     * Setters store values as given, with no trimming or null check; the fallback applies only
     * when a fallback getter reads the value.
     */
    public void setDaysSupply(String daysSupply) {
        this.daysSupply = daysSupply;
    }

    public void setDeaScheduleLevelFromNdc(int deaScheduleLevelFromNdc) {
        this.deaScheduleLevelFromNdc = deaScheduleLevelFromNdc;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDoctorFlag(int doctorFlag) {
        this.doctorFlag = doctorFlag;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public void setDrugNameId(String drugNameId) {
        this.drugNameId = drugNameId;
    }

    public void setFormulation(String formulation) {
        this.formulation = formulation;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setIsSupplies(String isSupplies) {
        this.isSupplies = isSupplies;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLastOrdered(String lastOrdered) {
        this.lastOrdered = lastOrdered;
    }

    public void setNdc(String ndc) {
        this.ndc = ndc;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRefills(String refills) {
        this.refills = refills;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setRxOrderNo(String rxOrderNo) {
        RxOrderNo = rxOrderNo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setStrengthUnit(String strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    public void setSubsMedAllowed(int subsMedAllowed) {
        this.subsMedAllowed = subsMedAllowed;
    }

    public void setTake(String take) {
        this.take = take;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(drugName);
        parcel.writeString(formulation);
        parcel.writeString(strength);
        parcel.writeString(strengthUnit);
        parcel.writeString(daysSupply);
        parcel.writeString(refills);
        parcel.writeString(quantity);
        parcel.writeInt(subsMedAllowed);
        parcel.writeString(lastOrdered);
        parcel.writeString(direction);
        parcel.writeInt(doctorFlag);
        parcel.writeString(itemId);
        parcel.writeString(ndc);
        parcel.writeString(stopDate);
        parcel.writeString(startDate);
        parcel.writeString(take);
        parcel.writeString(frequency);
        parcel.writeString(route);
        parcel.writeString(drugNameId);
        parcel.writeString(isSupplies);
        parcel.writeInt(deaScheduleLevelFromNdc);
        parcel.writeString(RxOrderNo);
    }

    /**
     * Leaves strings null and ints 0 until the setters run. For example, on a fresh instance
     * getDoctorFlag returns 0 and getDrugName returns the fallback.
     */
    public DrugMatchDetails() {
    }

    /**
     * Reads the 22 values in write order, matching a readInt to each writeInt. Misplacing a read,
     * such as reading subsMedAllowed one slot early with readInt where quantity's string was
     * written, would misalign every later field.
     */
    public DrugMatchDetails(Parcel in) {
        drugName = in.readString();
        formulation = in.readString();
        strength = in.readString();
        strengthUnit = in.readString();
        daysSupply = in.readString();
        refills = in.readString();
        quantity = in.readString();
        subsMedAllowed = in.readInt();
        lastOrdered = in.readString();
        direction = in.readString();
        doctorFlag = in.readInt();
        itemId = in.readString();
        ndc = in.readString();
        stopDate = in.readString();
        startDate = in.readString();
        take = in.readString();
        frequency = in.readString();
        route = in.readString();
        drugNameId = in.readString();
        isSupplies = in.readString();
        deaScheduleLevelFromNdc = in.readInt();
        RxOrderNo = in.readString();
    }

    /**
     * Android locates this static field by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray allocates a typed array.
     */
    public static final Creator<DrugMatchDetails> CREATOR = new Creator<DrugMatchDetails>() {
        @Override
        public DrugMatchDetails createFromParcel(Parcel parcel) {
            return new DrugMatchDetails(parcel);
        }

        @Override
        public DrugMatchDetails[] newArray(int i) {
            return new DrugMatchDetails[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
