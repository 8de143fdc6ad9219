/*
 * Holds four billing preference flags with getters and setters, and makes them Parcelable by
 * packing all four into one boolean array. writeToParcel and the Parcel constructor must agree on
 * the array's length and element order, so a new flag has to be added at the same position in both
 * places.
 */
package com.cynelix.emobile.pojo.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingSettings implements Parcelable {

    public boolean useCPTFavourites;
    public boolean defaultIcdlink;
    public boolean useICDFavourites;
    public boolean copybillingdata;

    public boolean isCopybillingdata() {
        return copybillingdata;
    }

    public boolean isDefaultIcdlink() {
        return defaultIcdlink;
    }

    public boolean isUseCPTFavourites() {
        return useCPTFavourites;
    }

    public boolean isUseICDFavourites() {
        return useICDFavourites;
    }

    public void setCopybillingdata(boolean copybillingdata) {
        this.copybillingdata = copybillingdata;
    }

    public void setDefaultIcdlink(boolean defaultIcdlink) {
        this.defaultIcdlink = defaultIcdlink;
    }

    public void setUseCPTFavourites(boolean useCPTFavourites) {
        this.useCPTFavourites = useCPTFavourites;
    }

    public void setUseICDFavourites(boolean useICDFavourites) {
        this.useICDFavourites = useICDFavourites;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Element order is the contract read back by index in the Parcel constructor: 0
        // useCPTFavourites, 1 defaultIcdlink, 2 useICDFavourites, 3 copybillingdata.
        dest.writeBooleanArray(new boolean[]{useCPTFavourites, defaultIcdlink, useICDFavourites, copybillingdata});
    }

    public static final Creator<BillingSettings> CREATOR = new Creator<BillingSettings>() {
        @Override
        public BillingSettings createFromParcel(Parcel source) {
            return new BillingSettings(source);
        }

        @Override
        public BillingSettings[] newArray(int size) {
            return new BillingSettings[size];
        }
    };

    private BillingSettings(Parcel in) {
        // Only this array's length of four matters; the field values used to fill it are still
        // their defaults and are overwritten by readBooleanArray, which needs the length to match
        // what was written.
        boolean[] boolArray = new boolean[]{useCPTFavourites, defaultIcdlink, useICDFavourites, copybillingdata};
        in.readBooleanArray(boolArray);

        useCPTFavourites = boolArray[0];
        defaultIcdlink = boolArray[1];
        useICDFavourites = boolArray[2];
        copybillingdata = boolArray[3];
    }

    public BillingSettings() {
    }
}
