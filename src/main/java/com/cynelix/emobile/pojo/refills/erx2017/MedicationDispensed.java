/*
 * Holds the dispensed-medication fields of a refill request, mostly strings prefixed md, and
 * flattens them into an Android Parcel. writeToParcel writes twenty values in a fixed order, with
 * two ints in the middle, and the Parcel constructor reads the same order back. Many getters pass
 * their field through AppUtils.defaultIfEmpty with an empty-string fallback. getMdWrittenDate,
 * getMdDrugDBCode and the four qualifier getters return the raw field instead. A no-argument
 * constructor and setMdRefills allow building or adjusting one in code, and CREATOR rebuilds one
 * from a Parcel.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class MedicationDispensed implements Parcelable {

    public String mdDrugDescription;
    public String mdProductCode;
    public String mdProductCodeQualifier;
    public String mdDosageForm;
    public String mdStrength;
    public String mdStrengthUnits;
    public String mdDrugDBCode;
    public String mdDrugDBCodeQualifier;
    public String mdQuantityQualifier;
    public String mdDuration;
    public String mdQuantity;
    public String mdTake;
    public String mdComments;
    public String mdLastFillDate;
    public String mdCodeListQualifier;
    public String mdWrittenDate;
    public String mdDeaScheduleCode;
    public String isSupplies;

    /**
     * These are the only ints, and they are the thirteenth and fourteenth values in the stream,
     * between mdTake and mdComments.
     */
    public int mdRefills;
    public int mdSubsMedAllowed;

    /**
     * Leaves every string null and both ints 0, so the getters that return raw fields give null
     * until the fields are assigned.
     */
    public MedicationDispensed() {

    }

    /**
     * Returns the AppUtils.defaultIfEmpty result with "" as the default instead of the raw field.
     */
    public String getIsSupplies() {
        return AppUtils.defaultIfEmpty(isSupplies, "");
    }

    public String getMdCodeListQualifier() {
        return mdCodeListQualifier;
    }

    public String getMdComments() {
        return AppUtils.defaultIfEmpty(mdComments, "");
    }

    public String getMdDeaScheduleCode() {
        return AppUtils.defaultIfEmpty(mdDeaScheduleCode, "");
    }

    public String getMdDosageForm() {
        return AppUtils.defaultIfEmpty(mdDosageForm, "");
    }

    /**
     * Returns the stored value directly, so it can be null, unlike the defaultIfEmpty getters
     * around it.
     */
    public String getMdDrugDBCode() {
        return mdDrugDBCode;
    }

    public String getMdDrugDBCodeQualifier() {
        return mdDrugDBCodeQualifier;
    }

    public String getMdDrugDescription() {
        return AppUtils.defaultIfEmpty(mdDrugDescription, "");
    }

    public String getMdDuration() {
        return AppUtils.defaultIfEmpty(mdDuration, "");
    }

    public String getMdLastFillDate() {
        return AppUtils.defaultIfEmpty(mdLastFillDate, "");
    }

    public String getMdProductCode() {
        return AppUtils.defaultIfEmpty(mdProductCode, "");
    }

    public String getMdProductCodeQualifier() {
        return mdProductCodeQualifier;
    }

    public String getMdQuantity() {
        return AppUtils.defaultIfEmpty(mdQuantity, "");
    }

    public String getMdQuantityQualifier() {
        return mdQuantityQualifier;
    }

    public int getMdRefills() {
        return mdRefills;
    }

    public String getMdStrength() {
        return AppUtils.defaultIfEmpty(mdStrength, "");
    }

    public String getMdStrengthUnits() {
        return AppUtils.defaultIfEmpty(mdStrengthUnits, "");
    }

    public int getMdSubsMedAllowed() {
        return mdSubsMedAllowed;
    }

    public String getMdTake() {
        return AppUtils.defaultIfEmpty(mdTake, "");
    }

    public String getMdWrittenDate() {
        return mdWrittenDate;
    }

    /**
     * The only setter in this class; other fields are changed by assigning the public fields
     * directly.
     */
    public void setMdRefills(int mdRefills) {
        this.mdRefills = mdRefills;
    }

    /**
     * The platform locates this field by the name CREATOR; createFromParcel delegates to the
     * Parcel constructor, which must read the writeToParcel order.
     */
    public static final Parcelable.Creator<MedicationDispensed> CREATOR = new Parcelable.Creator<MedicationDispensed>() {
        public MedicationDispensed createFromParcel(Parcel in) {
            return new MedicationDispensed(in);
        }

        public MedicationDispensed[] newArray(int size) {
            return new MedicationDispensed[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Parcels have no field names, so this order is the whole format. MedicationDetails nests this
     * output inside its own stream, so a change here affects it too.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mdDrugDescription);
        out.writeString(mdProductCode);
        out.writeString(mdProductCodeQualifier);
        out.writeString(mdDosageForm);
        out.writeString(mdStrength);
        out.writeString(mdStrengthUnits);
        out.writeString(mdDrugDBCode);
        out.writeString(mdDrugDBCodeQualifier);
        out.writeString(mdQuantityQualifier);
        out.writeString(mdDuration);
        out.writeString(mdQuantity);
        out.writeString(mdTake);
        // The two ints are written mid-stream; the constructor reads them with readInt at the same
        // positions.
        out.writeInt(mdRefills);
        out.writeInt(mdSubsMedAllowed);
        out.writeString(mdComments);
        out.writeString(mdLastFillDate);
        out.writeString(mdCodeListQualifier);
        out.writeString(mdWrittenDate);
        out.writeString(mdDeaScheduleCode);
        // isSupplies is written last and must stay last unless the constructor changes with it.
        out.writeString (isSupplies);
    }

    /**
     * Reads the values in the order writeToParcel wrote them. Swapping a string read and an int
     * read would misalign every field after it.
     */
    public MedicationDispensed (Parcel in) {
        mdDrugDescription = in.readString();
        mdProductCode = in.readString();
        mdProductCodeQualifier = in.readString();
        mdDosageForm = in.readString();
        mdStrength = in.readString();
        mdStrengthUnits = in.readString();
        mdDrugDBCode = in.readString();
        mdDrugDBCodeQualifier = in.readString();
        mdQuantityQualifier = in.readString();
        mdDuration = in.readString();
        mdQuantity = in.readString();
        mdTake = in.readString();
        mdRefills = in.readInt();
        mdSubsMedAllowed = in.readInt();
        mdComments = in.readString();
        mdLastFillDate = in.readString();
        mdCodeListQualifier = in.readString();
        mdWrittenDate = in.readString();
        mdDeaScheduleCode = in.readString();
        isSupplies = in.readString();
    }

}
