/*
 * Holds one line item of a refill request as public fields and carries it between Android
 * components by flattening it into a Parcel. The Parcel constructor and writeToParcel form a pair.
 * writeToParcel emits twenty-six values in a fixed order, and the constructor reads them back in
 * exactly that order, so the two lists must always be edited together. CREATOR is the hook the
 * platform calls to rebuild an Item, and it simply delegates to the Parcel constructor. Most
 * getters return the stored field unchanged; getIsSupplies and getSpi route their field through
 * AppUtils.defaultIfEmpty.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

/**
 * The only constructor takes a Parcel, so an Item is built from flattened data rather than field
 * by field. Its fields are public, though, so callers can still change them afterwards.
 */
public class Item implements Parcelable {

    /**
     * These are the only two int fields. In the Parcel stream they sit at their own positions,
     * after lastFillDate and after doctorAddressLine1, not at the top where they are declared.
     */
    public int itemID;
    public int followUpRequest;

    public String quantity;
    public String comments;
    public String doctorState;
    public String isSupplies;
    public String strength;
    public String daysSupply;
    public String quantityQualifier;
    public String dosageForm;
    public String doctorZip;
    public String deaSchedule;
    public String spi;
    public String drugDescription;
    public String lastFillDate;
    public String refillsQualifier;
    public String refills;
    public String productCode;
    public String strengthUnits;
    public String doctorCity;
    public String subsMedAllowed;
    public String writtenDate;
    public String doctorAddressLine2;
    public String direction;
    public String doctorAddressLine1;
    public String relatedMessageId;

    /**
     * A Parcel carries no field names, so each readString or readInt simply takes the next value
     * in the order writeToParcel wrote them. Reordering a line here without the matching change in
     * writeToParcel shifts every later field. Reading an int where a string was written misreads
     * the rest of the stream.
     */
    public Item(Parcel in) {
        quantity = in.readString();
        comments = in.readString();
        doctorState = in.readString();
        isSupplies = in.readString();
        strength = in.readString();
        daysSupply = in.readString();
        quantityQualifier = in.readString();
        dosageForm = in.readString();
        doctorZip = in.readString();
        deaSchedule = in.readString();
        spi = in.readString();
        drugDescription = in.readString();
        lastFillDate = in.readString();
        // itemID is the fourteenth value. It is read with readInt because writeToParcel uses
        // writeInt at the same position.
        itemID = in.readInt();
        refillsQualifier = in.readString();
        refills = in.readString();
        productCode = in.readString();
        strengthUnits = in.readString();
        doctorCity = in.readString();
        subsMedAllowed = in.readString();
        writtenDate = in.readString();
        doctorAddressLine2 = in.readString();
        direction = in.readString();
        doctorAddressLine1 = in.readString();
        // followUpRequest is the second int and the twenty-fifth value read; only relatedMessageId
        // follows it.
        followUpRequest = in. readInt();
        relatedMessageId = in.readString();
    }

    public  String getComments() {
        return comments;
    }

    public  String getDaysSupply() {
        return daysSupply;
    }

    public  String getDeaSchedule() {
        return deaSchedule;
    }

    public  String getDirection() {
        return direction;
    }

    public  String getDoctorAddressLine1() {
        return doctorAddressLine1;
    }

    public  String getDoctorAddressLine2() {
        return doctorAddressLine2;
    }

    public  String getDoctorCity() {
        return doctorCity;
    }

    public  String getDoctorState() {
        return doctorState;
    }

    public  String getDoctorZip() {
        return doctorZip;
    }

    public  String getDosageForm() {
        return dosageForm;
    }

    public  String getDrugDescription() {
        return drugDescription;
    }

    public  int getFollowUpRequest() {
        return followUpRequest;
    }

    /**
     * Unlike most getters here, this one passes the raw field through AppUtils.defaultIfEmpty with
     * "" as the fallback. Callers receive that fallback instead of the stored value whenever the
     * helper treats the value as empty.
     */
    public  String getIsSupplies() {
        return AppUtils.defaultIfEmpty(isSupplies, "");
    }

    public  int getItemID() {
        return itemID;
    }

    public  String getLastFillDate() {
        return lastFillDate;
    }

    public  String getProductCode() {
        return productCode;
    }

    public  String getQuantity() {
        return quantity;
    }

    public  String getQuantityQualifier() {
        return quantityQualifier;
    }

    public  String getRefills() {
        return refills;
    }

    public  String getRefillsQualifier() {
        return refillsQualifier;
    }

    public  String getRelatedMessageId() {
        return relatedMessageId;
    }

    /**
     * Gets the same defaultIfEmpty treatment as getIsSupplies, but the public spi field itself is
     * left unchanged.
     */
    public  String getSpi() {
        return AppUtils.defaultIfEmpty(spi, "");
    }

    public  String getStrength() {
        return strength;
    }

    public  String getStrengthUnits() {
        return strengthUnits;
    }

    public  String getSubsMedAllowed() {
        return subsMedAllowed;
    }

    public  String getWrittenDate() {
        return writtenDate;
    }

    /**
     * The platform looks up this public static field named CREATOR to rebuild Items from a Parcel.
     * newArray lets it allocate typed arrays; for example, size 3 gives an Item[] of three null
     * slots.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item> () {
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Zero means the flattened form holds no file descriptors, which matches the fact that only
     * strings and ints are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags goes unused because no nested Parcelable is written. The write order here is the
     * contract the Parcel constructor reads against.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString (quantity);
        out.writeString (comments);
        out.writeString (doctorState);
        out.writeString (isSupplies);
        out.writeString (strength);
        out.writeString (daysSupply);
        out.writeString (quantityQualifier);
        out.writeString (dosageForm);
        out.writeString (doctorZip);
        out.writeString (deaSchedule);
        out.writeString (spi);
        out.writeString (drugDescription);
        out.writeString (lastFillDate);
        out.writeInt (itemID);
        out.writeString (refillsQualifier);
        out.writeString (refills);
        out.writeString (productCode);
        out.writeString (strengthUnits);
        out.writeString (doctorCity);
        out.writeString (subsMedAllowed);
        out.writeString (writtenDate);
        out.writeString (doctorAddressLine2);
        out.writeString (direction);
        out.writeString (doctorAddressLine1);
        out.writeInt (followUpRequest);
        out.writeString(relatedMessageId);
    }
}
