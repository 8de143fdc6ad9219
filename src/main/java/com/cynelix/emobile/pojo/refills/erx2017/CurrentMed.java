/*
 * Holds one current-medication record as 40 public string fields and moves it between Android
 * components as a Parcelable. Getters fall into two groups. Value fields such as DispenseVal,
 * StrengthVal, TakeVal and StartDate go through AppUtils.defaultIfEmpty with an empty-string
 * fallback. Id and note fields such as DispenseId, StrengthId and RxNotes are returned raw and may
 * be null. writeToParcel and CurrentMed(Parcel) must keep one shared field order. Three setters
 * let callers replace the doctor-flag name, the sig text and the strength value after
 * construction.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class CurrentMed implements Parcelable{
    public String FormulationId;
    public String assessId;
    public String strMedSig;
    public String OldRxMainId;
    public String RxOrderNo;
    public String RxSourceId;
    public String FormulationVal;
    public String DispenseVal;
    public String itemid;
    public String RouteId;
    public String RxDrugSource;
    public String RxKOP;
    public String DoctorFlag;
    public String StartDate;
    public String StopDateWO;
    public String PatientsFlag;
    public String PreparedBy;
    public String DurationVal;
    public String FrequencyId;
    public String TakeId;
    public String StartDateWO;
    public String StopDate;
    public String FrequencyVal;
    public String disconorstopnotes;
    public String TakeVal;
    public String DoctorFlagName;
    public String itemvalue;
    public String RefillId;
    public String NDCCode;
    public String RefillVal;
    public String StrengthVal;
    public String drugnameid;
    public String RxSource;
    public String RxNotes;
    public String StrengthId;
    public String RouteVal;
    public String DispenseId;
    public String DurationId;
    public String IsSupplies;
    public String csaSchedule;

    /**
     * Sets nothing, so every field starts null. The raw getters then return null, while the
     * fallback getters return their fallback.
     */
    public CurrentMed() {
    }

    public String getAssessId() {
        return assessId;
    }

    public String getCsaSchedule() {
        return AppUtils.defaultIfEmpty(csaSchedule, "");
    }

    public String getDisconorstopnotes() {
        return disconorstopnotes;
    }

    public String getDispenseId() {
        return DispenseId;
    }

    public String getDispenseVal() {
        return AppUtils.defaultIfEmpty(DispenseVal, "");
    }

    public String getDoctorFlag() {
        return AppUtils.defaultIfEmpty(DoctorFlag, "");
    }

    public String getDoctorFlagName() {
        return AppUtils.defaultIfEmpty(DoctorFlagName, "");
    }

    /**
     * Reads the lowercase field drugnameid. getItemId and getItemValue likewise read the lowercase
     * fields itemid and itemvalue, so the getter names differ in case from the fields behind them.
     */
    public String getDrugNameId() {
        return AppUtils.defaultIfEmpty(drugnameid, "");
    }

    public String getDurationId() {
        return DurationId;
    }

    public String getDurationVal() {
        return AppUtils.defaultIfEmpty(DurationVal, "");
    }

    public String getFormulationId() {
        return FormulationId;
    }

    public String getFormulationVal() {
        return AppUtils.defaultIfEmpty(FormulationVal, "");
    }

    public String getFrequencyId() {
        return FrequencyId;
    }

    public String getFrequencyVal() {
        return AppUtils.defaultIfEmpty(FrequencyVal, "");
    }

    public String getIsSupplies() {
        return AppUtils.defaultIfEmpty(IsSupplies, "");
    }

    public String getItemId() {
        return AppUtils.defaultIfEmpty(itemid, "");
    }

    public String getItemValue() {
        return AppUtils.defaultIfEmpty(itemvalue, "");
    }

    public String getNDCCode() {
        return AppUtils.defaultIfEmpty(NDCCode, "");
    }

    public String getOldRxMainId() {
        return OldRxMainId;
    }

    public String getPatientsFlag() {
        return PatientsFlag;
    }

    public String getPreparedBy() {
        return PreparedBy;
    }

    public String getRefillId() {
        return RefillId;
    }

    public String getRefillVal() {
        return AppUtils.defaultIfEmpty(RefillVal, "");
    }

    public String getRouteId() {
        return RouteId;
    }

    public String getRouteVal() {
        return AppUtils.defaultIfEmpty(RouteVal, "");
    }

    public String getRxDrugSource() {
        return RxDrugSource;
    }

    public String getRxKOP() {
        return RxKOP;
    }

    public String getRxNotes() {
        return RxNotes;
    }

    public String getRxOrderNo() {
        return RxOrderNo;
    }

    public String getRxSource() {
        return RxSource;
    }

    public String getRxSourceId() {
        return RxSourceId;
    }

    public String getStartDate() {
        return AppUtils.defaultIfEmpty(StartDate, "");
    }

    public String getStartDateWO() {
        return StartDateWO;
    }

    /**
     * Unlike getStartDate, returns StopDate without the fallback, so a missing stop date reaches
     * callers as null. getStartDateWO and getStopDateWO are raw as well.
     */
    public String getStopDate() {
        return StopDate;
    }

    public String getStopDateWO() {
        return StopDateWO;
    }

    public String getStrMedSig() {
        return AppUtils.defaultIfEmpty(strMedSig, "");
    }

    public String getStrengthId() {
        return StrengthId;
    }

    public String getStrengthVal() {
        return AppUtils.defaultIfEmpty(StrengthVal, "");
    }

    public String getTakeId() {
        return TakeId;
    }

    public String getTakeVal() {
        return AppUtils.defaultIfEmpty(TakeVal, "");
    }

    /**
     * Only DoctorFlagName, strMedSig and StrengthVal have setters. Each assigns its field
     * directly, so a later getter call applies the fallback to the new value.
     */
    public void setDoctorFlagName(String doctorFlagName) {
        DoctorFlagName = doctorFlagName;
    }

    public void setStrMedSig(String strMedSig) {
        this.strMedSig = strMedSig;
    }

    public void setStrengthVal(String strengthVal) {
        StrengthVal = strengthVal;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(FormulationId);
        parcel.writeString(assessId);
        parcel.writeString(strMedSig);
        parcel.writeString(OldRxMainId);
        parcel.writeString(RxOrderNo);
        parcel.writeString(RxSourceId);
        parcel.writeString(FormulationVal);
        parcel.writeString(DispenseVal);
        parcel.writeString(itemid);
        parcel.writeString(RouteId);
        parcel.writeString(RxDrugSource);
        parcel.writeString(RxKOP);
        parcel.writeString(DoctorFlag);
        parcel.writeString(StartDate);
        parcel.writeString(StopDateWO);
        parcel.writeString(PatientsFlag);
        parcel.writeString(PreparedBy);
        parcel.writeString(DurationVal);
        parcel.writeString(FrequencyId);
        parcel.writeString(TakeId);
        parcel.writeString(StartDateWO);
        parcel.writeString(StopDate);
        parcel.writeString(FrequencyVal);
        parcel.writeString(disconorstopnotes);
        parcel.writeString(TakeVal);
        parcel.writeString(DoctorFlagName);
        parcel.writeString(itemvalue);
        parcel.writeString(RefillId);
        parcel.writeString(NDCCode);
        parcel.writeString(RefillVal);
        parcel.writeString(StrengthVal);
        parcel.writeString(drugnameid);
        parcel.writeString(RxSource);
        parcel.writeString(RxNotes);
        parcel.writeString(StrengthId);
        parcel.writeString(RouteVal);
        parcel.writeString(DispenseId);
        parcel.writeString(DurationId);
        parcel.writeString(IsSupplies);
        parcel.writeString(csaSchedule);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the 40 strings in the order writeToParcel wrote them. Because every value is a string,
     * a misordered read does not fail but silently moves data. For example, swapping the reads of
     * StartDate and StopDateWO would show the stop date as the start date and the reverse. Keep
     * both lists aligned line by line.
     */
    public CurrentMed(Parcel in) {
        FormulationId = in.readString();
        assessId = in.readString();
        strMedSig = in.readString();
        OldRxMainId = in.readString();
        RxOrderNo = in.readString();
        RxSourceId = in.readString();
        FormulationVal = in.readString();
        DispenseVal = in.readString();
        itemid = in.readString();
        RouteId = in.readString();
        RxDrugSource = in.readString();
        RxKOP = in.readString();
        DoctorFlag = in.readString();
        StartDate = in.readString();
        StopDateWO = in.readString();
        PatientsFlag = in.readString();
        PreparedBy = in.readString();
        DurationVal = in.readString();
        FrequencyId = in.readString();
        TakeId = in.readString();
        StartDateWO = in.readString();
        StopDate = in.readString();
        FrequencyVal = in.readString();
        disconorstopnotes = in.readString();
        TakeVal = in.readString();
        DoctorFlagName = in.readString();
        itemvalue = in.readString();
        RefillId = in.readString();
        NDCCode = in.readString();
        RefillVal = in.readString();
        StrengthVal = in.readString();
        drugnameid = in.readString();
        RxSource = in.readString();
        RxNotes = in.readString();
        StrengthId = in.readString();
        RouteVal = in.readString();
        DispenseId = in.readString();
        DurationId = in.readString();
        IsSupplies = in.readString();
        csaSchedule = in.readString();
    }

    /**
     * Android finds this static field by name to unparcel. createFromParcel calls the Parcel
     * constructor, and newArray returns an array of the requested length.
     */
    public static final Creator<CurrentMed> CREATOR = new Creator<CurrentMed>() {
        @Override
        public CurrentMed createFromParcel(Parcel parcel) {
            return new CurrentMed(parcel);
        }

        @Override
        public CurrentMed[] newArray(int i) {
            return new CurrentMed[i];
        }
    };
}
