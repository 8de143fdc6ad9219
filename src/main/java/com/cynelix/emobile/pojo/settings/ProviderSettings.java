/*
 * Bundles billing settings, general settings and a list of last-login records into one Parcelable.
 * writeToParcel writes the two nested objects with their class names and then the list, and the
 * private Parcel constructor reads them back in that order, using each type's class loader to
 * recreate them.
 */
package com.cynelix.emobile.pojo.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProviderSettings implements Parcelable {

    public BillingSettings BillingSettings;
    public GeneralSettings GeneralSettings;
    /**
     * Initialised to an empty list so the Parcel constructor can fill it with readList, which
     * appends into an existing list rather than creating one.
     */
    public List<LastLoginInfo> LastLoginInfo = new ArrayList<>();

    public BillingSettings getBillingSettings() {
        return BillingSettings;
    }

    public GeneralSettings getGeneralSettings() {
        return GeneralSettings;
    }

    public List<LastLoginInfo> getLastLoginInfo() {
        // Returns a copy, or a new empty list when the field is null, so callers can change the
        // result without touching the stored list.
        return this.LastLoginInfo == null ? new ArrayList<com.cynelix.emobile.pojo.settings.LastLoginInfo>() : new ArrayList<>(this.LastLoginInfo);
    }

    public void setBillingSettings(BillingSettings billingSettings) {
        this.BillingSettings = billingSettings;
    }

    public void setGeneralSettings(GeneralSettings generalSettings) {
        this.GeneralSettings = generalSettings;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(BillingSettings, flags);
        dest.writeParcelable(GeneralSettings, flags);
        dest.writeList(LastLoginInfo);
    }

    public static final Creator<ProviderSettings> CREATOR = new Creator<ProviderSettings>() {
        @Override
        public ProviderSettings createFromParcel(Parcel source) {
            return new ProviderSettings(source);
        }

        @Override
        public ProviderSettings[] newArray(int size) {
            return new ProviderSettings[size];
        }
    };

    private ProviderSettings(Parcel in) {
        BillingSettings = in.readParcelable(BillingSettings.class.getClassLoader());
        GeneralSettings = in.readParcelable(GeneralSettings.class.getClassLoader());
        in.readList(LastLoginInfo, LastLoginInfo.class.getClassLoader());
    }

    public ProviderSettings() {
    }
}
