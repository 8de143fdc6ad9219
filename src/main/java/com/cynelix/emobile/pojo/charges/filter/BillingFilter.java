/*
 * Carries a billing filter's string settings, a saved flag and a list of SelectedFacility entries
 * across Android Parcels. writeToParcel and the Parcel constructor must walk the fields in the
 * same order, from uid to selectedFacility, because a Parcel stores values by position only.
 * CREATOR is the hook the framework calls to rebuild an instance, and BillingFilterResponse nests
 * one through it.
 */
package com.cynelix.emobile.pojo.charges.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BillingFilter implements Parcelable {

    public String sortBy;

    public String uid;

    public String message;

    public String sortOrder;

    public boolean saved;

    public String facilityid;

    public String selPrId;

    public List<SelectedFacility> selectedFacility;

    /**
     * Used by Parcel.readParcelable, including from BillingFilterResponse, to rebuild instances;
     * newArray only sizes an empty array.
     */
    public static final Creator<BillingFilter> CREATOR = new Creator<BillingFilter>() {
        @Override
        public BillingFilter createFromParcel(Parcel in) {
            return new BillingFilter(in);
        }

        @Override
        public BillingFilter[] newArray(int size) {
            return new BillingFilter[size];
        }
    };

    public String getFacilityid() {
        return facilityid;
    }

    public String getMessage() {
        return message;
    }

    public String getSelPrId() {
        return selPrId;
    }

    public List<SelectedFacility> getSelectedFacility() {
        return selectedFacility;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setFacilityid(String facilityid) {
        this.facilityid = facilityid;
    }

    public void setSelPrId(String selPrId) {
        this.selPrId = selPrId;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public BillingFilter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field declaration order and is the order the Parcel
        // constructor reads back, so a new field must go at the same position in both.
        dest.writeString(uid);
        dest.writeString(selPrId);
        dest.writeString(facilityid);
        dest.writeString(sortBy);
        dest.writeString(sortOrder);
        dest.writeString(message);
        // true goes out as byte 1 and false as 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (saved ? 1 : 0));
        // A null list is written as a length marker and comes back as null rather than empty.
        // Elements are written without class names, so the reader must supply
        // SelectedFacility.CREATOR.
        dest.writeTypedList(selectedFacility);
    }

    public BillingFilter(Parcel in) {
        uid = in.readString();
        selPrId = in.readString();
        facilityid = in.readString();
        sortBy = in.readString();
        sortOrder = in.readString();
        message = in.readString();
        saved = in.readByte() != 0;
        selectedFacility = in.createTypedArrayList(SelectedFacility.CREATOR);
    }
}
