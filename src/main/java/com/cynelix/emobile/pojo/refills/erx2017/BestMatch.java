/*
 * Carries one candidate medication match as public fields and moves it between Android components
 * as a Parcelable. Most string getters pass the field through AppUtils.defaultIfEmpty with an
 * empty-string fallback. getNdc and the int getters return the stored value as is. writeToParcel
 * and the Parcel constructor form a pair that must list the same fields in the same order with the
 * same types, because a Parcel holds bare values without names. CREATOR is what Android calls to
 * rebuild an instance from those values.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class BestMatch implements Parcelable {
    public String strength;
    public String rxOrderNo;
    public int patientId;
    public String matchType;
    public String freq;
    public String ndc;
    public int oldRxId;
    public int itemId;
    public String take;
    public String itemName;
    public String route;
    public String formulation;
    public int doctorFlag;
    public String daysSupply;
    public String refills;
    public String quantity;
    public String strengthUnit;
    public String stopDate;
    public String startDate;
    public String lastFillDate;
    public String subsMedAllowed;
    public String deaScheduleLevelFromNdc;
    public String isSupplies;
    public String drugNameId;

    public String getDaysSupply() {
        return AppUtils.defaultIfEmpty(daysSupply, "");
    }

    public String getDeaScheduleLevelFromNdc() {
        return AppUtils.defaultIfEmpty(deaScheduleLevelFromNdc, "");
    }

    public int getDoctorFlag() {
        return doctorFlag;
    }

    public String getDrugNameId() {
        return AppUtils.defaultIfEmpty(drugNameId, "");
    }

    public String getFormulation() {
        return AppUtils.defaultIfEmpty(formulation, "");
    }

    public String getFreq() {
        return AppUtils.defaultIfEmpty(freq, "");
    }

    public String getIsSupplies() {
        return AppUtils.defaultIfEmpty(isSupplies, "");
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return AppUtils.defaultIfEmpty(itemName, "");
    }

    public String getLastFillDate() {
        return AppUtils.defaultIfEmpty(lastFillDate, "");
    }

    public String getMatchType() {
        return AppUtils.defaultIfEmpty(matchType, "");
    }

    /**
     * Unlike the other string getters, returns ndc without the empty-string fallback, so callers
     * may see null.
     */
    public String getNdc() {
        return ndc;
    }

    public int getOldRxId() {
        return oldRxId;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getQuantity() {
        return AppUtils.defaultIfEmpty(quantity, "");
    }

    public String getRefills() {
        return AppUtils.defaultIfEmpty(refills, "");
    }

    public String getRoute() {
        return AppUtils.defaultIfEmpty(route, "");
    }

    public String getRxOrderNo() {
        return AppUtils.defaultIfEmpty(rxOrderNo, "");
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

    public String getSubsMedAllowed() {
        return AppUtils.defaultIfEmpty(subsMedAllowed, "");
    }

    public String getTake() {
        return AppUtils.defaultIfEmpty(take, "");
    }

    /**
     * Only the two date fields have setters; every other field is assigned directly or filled by
     * the Parcel constructor.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(strength);
        parcel.writeString(rxOrderNo);
        parcel.writeInt(patientId);
        parcel.writeString(matchType);
        parcel.writeString(freq);
        parcel.writeString(ndc);
        parcel.writeInt(oldRxId);
        parcel.writeInt(itemId);
        parcel.writeString(take);
        parcel.writeString(itemName);
        parcel.writeString(route);
        parcel.writeString(formulation);
        parcel.writeInt(doctorFlag);
        parcel.writeString(daysSupply);
        parcel.writeString(refills);
        parcel.writeString(quantity);
        parcel.writeString(strengthUnit);
        parcel.writeString(stopDate);
        parcel.writeString(startDate);
        parcel.writeString(lastFillDate);
        parcel.writeString(subsMedAllowed);
        parcel.writeString(deaScheduleLevelFromNdc);
        parcel.writeString(isSupplies);
        parcel.writeString(drugNameId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Example: the third value is
     * patientId, read with readInt. If the reads of patientId and matchType were swapped,
     * readString would consume the int's bytes and every later field would be misaligned.
     */
    public BestMatch(Parcel in) {
        strength = in.readString();
        rxOrderNo = in.readString();
        patientId = in.readInt();
        matchType = in.readString();
        freq = in.readString();
        ndc = in.readString();
        oldRxId = in.readInt();
        itemId = in.readInt();
        take = in.readString();
        itemName = in.readString();
        route = in.readString();
        formulation = in.readString();
        doctorFlag = in.readInt();
        daysSupply = in.readString();
        refills = in.readString();
        quantity = in.readString();
        strengthUnit = in.readString();
        stopDate = in.readString();
        startDate = in.readString();
        lastFillDate = in.readString();
        subsMedAllowed = in.readString();
        deaScheduleLevelFromNdc = in.readString();
        isSupplies = in.readString();
        drugNameId = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray builds a typed array of the requested size.
     */
    public static final Parcelable.Creator<BestMatch> CREATOR = new Parcelable.Creator<BestMatch>() {
        @Override
        public BestMatch createFromParcel(Parcel in) {
            return new BestMatch(in);
        }

        @Override
        public BestMatch[] newArray(int size) {
            return new BestMatch[size];
        }
    };
}
