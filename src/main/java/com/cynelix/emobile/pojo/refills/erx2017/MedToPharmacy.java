/*
 * Carries one medication's details as public fields with getters and setters, and flattens them
 * into an Android Parcel. The details include drug name, strength, refills, NDC and a
 * controlled-drug flag. Unlike Item, it has a no-argument constructor, so code can build one
 * through the setters before passing it on. writeToParcel and the Parcel constructor share one
 * fixed order of twenty-one values, which differs from the order the fields are declared in.
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

public class MedToPharmacy implements Parcelable {

    public String drugName;
    public String strength;
    public String formulation;
    public String daysSupply;
    public String quantity;
    public String lastFillDate;
    public String direction;
    public String comments;
    public String take;
    public String frequency;
    public String route;
    public String internalNotes;
    public String spi;
    public String isRxSupplies;
    public String ndc;

    /**
     * These five ints stay 0 when an object is made with the no-argument constructor and never
     * set. In the Parcel stream they are spread between the strings rather than grouped together.
     */
    public int refills;
    public int deaScheduleLevelFromNdc;
    public int itemId;
    public int subsMedAllowed;
    public int drugNameId;

    /**
     * Travels through the Parcel as a single byte. writeToParcel writes 1 for true and 0 for
     * false, and the constructor treats any nonzero byte as true.
     */
    public boolean isControlledDrug;

    public String getComments() {
        return comments;
    }

    public String getDaysSupply() {
        return daysSupply;
    }

    public int getDeaScheduleLevelFromNdc() {
        return deaScheduleLevelFromNdc;
    }

    public String getDirection() {
        return direction;
    }

    public String getDrugName() {
        return drugName;
    }

    public int getDrugNameId() {
        return drugNameId;
    }

    public String getFormulation() {
        return formulation;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getInternalNotes() {
        return internalNotes;
    }

    public String getIsRxSupplies() {
        return isRxSupplies;
    }

    public int getItemId() {
        return itemId;
    }

    public String getLastFillDate() {
        return lastFillDate;
    }

    public String getNdc() {
        return ndc;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getRefills() {
        return refills;
    }

    public String getRoute() {
        return route;
    }

    public String getSpi() {
        return spi;
    }

    public String getStrength() {
        return strength;
    }

    public int getSubsMedAllowed() {
        return subsMedAllowed;
    }

    public String getTake() {
        return take;
    }

    /**
     * Reads the isControlledDrug field of the same name; setControlledDrug is the matching setter.
     */
    public boolean isControlledDrug() {
        return isControlledDrug;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setControlledDrug(boolean controlledDrug) {
        isControlledDrug = controlledDrug;
    }

    public void setDaysSupply(String daysSupply) {
        this.daysSupply = daysSupply;
    }

    public void setDeaScheduleLevelFromNdc(int deaScheduleLevelFromNdc) {
        this.deaScheduleLevelFromNdc = deaScheduleLevelFromNdc;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public void setDrugNameId(int drugNameId) {
        this.drugNameId = drugNameId;
    }

    public void setFormulation(String formulation) {
        this.formulation = formulation;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setInternalNotes(String internalNotes) {
        this.internalNotes = internalNotes;
    }

    public void setIsRxSupplies(String isRxSupplies) {
        this.isRxSupplies = isRxSupplies;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setLastFillDate(String lastFillDate) {
        this.lastFillDate = lastFillDate;
    }

    public void setNdc(String ndc) {
        this.ndc = ndc;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRefills(int refills) {
        this.refills = refills;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setSpi(String spi) {
        this.spi = spi;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setSubsMedAllowed(int subsMedAllowed) {
        this.subsMedAllowed = subsMedAllowed;
    }

    public void setTake(String take) {
        this.take = take;
    }

    /**
     * The platform finds this field by the name CREATOR to unparcel instances; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<MedToPharmacy> CREATOR = new Creator<MedToPharmacy>() {
        @Override
        public MedToPharmacy createFromParcel(Parcel in) {
            return new MedToPharmacy(in);
        }

        @Override
        public MedToPharmacy[] newArray(int size) {
            return new MedToPharmacy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drugName);
        dest.writeString(strength);
        dest.writeString(formulation);
        dest.writeString(daysSupply);
        dest.writeInt(refills);
        dest.writeString(quantity);
        dest.writeString(lastFillDate);
        dest.writeString(direction);
        dest.writeString(comments);
        dest.writeInt(subsMedAllowed);
        dest.writeString(ndc);
        dest.writeInt(itemId);
        dest.writeString(take);
        dest.writeString(frequency);
        dest.writeString(route);
        dest.writeString(internalNotes);
        dest.writeInt(deaScheduleLevelFromNdc);
        // Encodes the boolean as 1 or 0 in one byte, matching the readByte check in the
        // constructor.
        dest.writeByte((byte) (isControlledDrug ? 1 : 0));
        dest.writeInt(drugNameId);
        dest.writeString(spi);
        dest.writeString(isRxSupplies);
    }

    /**
     * Reads back in the exact writeToParcel order. Declaration order does not matter; only the
     * position in the stream does.
     */
    public MedToPharmacy(Parcel in) {
        drugName = in.readString();
        strength = in.readString();
        formulation = in.readString();
        daysSupply = in.readString();
        refills = in.readInt();
        quantity = in.readString();
        lastFillDate = in.readString();
        direction = in.readString();
        comments = in.readString();
        subsMedAllowed = in.readInt();
        ndc = in.readString();
        itemId = in.readInt();
        take = in.readString();
        frequency = in.readString();
        route = in.readString();
        internalNotes = in.readString();
        deaScheduleLevelFromNdc = in.readInt();
        // Any nonzero byte counts as true, so the 1 written by writeToParcel becomes true and the
        // 0 becomes false.
        isControlledDrug = in.readByte() != 0;
        drugNameId = in.readInt();
        spi = in.readString();
        isRxSupplies = in.readString();
    }

    /**
     * Leaves every string null, every int 0 and isControlledDrug false until setters or direct
     * field writes fill them in.
     */
    public MedToPharmacy () {
    }

}
