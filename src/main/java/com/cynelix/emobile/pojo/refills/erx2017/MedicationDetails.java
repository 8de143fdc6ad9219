/*
 * Groups one medication entry of a refill request: a status, three NDC-derived ints, two
 * NDC-derived strings and four nested Parcelable objects. writeToParcel writes the status and
 * ints, then each nested object through writeParcelable, then the two strings. The Parcel
 * constructor reads everything back in that same order. The nested classes' own write and read
 * pairs therefore run inside this one, so a change in any of them affects this stream too. With no
 * no-argument constructor, instances come from Parcels via CREATOR.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class MedicationDetails implements Parcelable {

    public String status;
    public String strengthFromMedicationDispensedNdc;
    public String formulationFromMedicationDispensedNdc;

    public int deaScheduleCodeFromNdc;
    public int drugNameIdForDispensedNDC;
    public int itemIdForDispensedNDC;

    public Item item;
    public BestMatch bestMatch;
    public MedicationDispensed medicationDispensed;
    public RxRequestLogData rxRequestLogData;

    public MedicationDetails(Parcel in) {
        status = in.readString();
        deaScheduleCodeFromNdc = in.readInt();
        drugNameIdForDispensedNDC = in.readInt();
        itemIdForDispensedNDC = in.readInt();
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // recorded, so each call passes the loader of the expected type. A null written by
        // writeParcelable comes back as null here.
        item = in.readParcelable(Item.class.getClassLoader());
        bestMatch = in.readParcelable(BestMatch.class.getClassLoader());
        medicationDispensed = in.readParcelable(MedicationDispensed.class.getClassLoader());
        rxRequestLogData = in.readParcelable(RxRequestLogData.class.getClassLoader());
        strengthFromMedicationDispensedNdc = in.readString();
        formulationFromMedicationDispensedNdc = in.readString();
    }

    public BestMatch getBestMatch() {
        return bestMatch;
    }

    public int getDeaScheduleCodeFromNdc() {
        return deaScheduleCodeFromNdc;
    }

    public int getDrugNameIdForDispensedNDC() {
        return drugNameIdForDispensedNDC;
    }

    /**
     * Returns the AppUtils.defaultIfEmpty result with "" as the fallback.
     * getStrengthFromMedicationDispensedNdc does the same.
     */
    public String getFormulationFromMedicationDispensedNdc() {
        return AppUtils.defaultIfEmpty(formulationFromMedicationDispensedNdc, "");
    }

    public Item getItem() {
        return item;
    }

    public int getItemIdForDispensedNDC() {
        return itemIdForDispensedNDC;
    }

    public MedicationDispensed getMedicationDispensed() {
        return medicationDispensed;
    }

    public RxRequestLogData getRxRequestLogData() {
        return rxRequestLogData;
    }

    public String getStatus() {
        return status;
    }

    public String getStrengthFromMedicationDispensedNdc() {
        return AppUtils.defaultIfEmpty(strengthFromMedicationDispensedNdc, "");
    }

    public static final Parcelable.Creator<MedicationDetails> CREATOR = new Parcelable.Creator<MedicationDetails>() {
        public MedicationDetails createFromParcel(Parcel in) {
            return new MedicationDetails(in);
        }

        public MedicationDetails[] newArray(int size) {
            return new MedicationDetails[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Only Item and MedicationDispensed have their write order shown; BestMatch and
     * RxRequestLogData contribute whatever their own writeToParcel emits.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString (status);
        out.writeInt (deaScheduleCodeFromNdc);
        out.writeInt (drugNameIdForDispensedNDC);
        out.writeInt (itemIdForDispensedNDC);
        // Each nested object is written as its class name followed by its own writeToParcel
        // output, and flags is passed down to it.
        out.writeParcelable (item, flags);
        out.writeParcelable (bestMatch, flags);
        out.writeParcelable (medicationDispensed, flags);
        out.writeParcelable (rxRequestLogData, flags);
        // The two NDC strings come after all four nested objects, and the constructor reads them
        // last as well.
        out.writeString (strengthFromMedicationDispensedNdc);
        out.writeString (formulationFromMedicationDispensedNdc);
    }

}
