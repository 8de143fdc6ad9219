/*
 * An Address comes either from the five-argument constructor or from a Parcel through CREATOR. The
 * public fields can be read or assigned directly and keep any null. Only the getters turn a null
 * into "".
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable postal address of a patient, pharmacy or provider. The getters never return null.
 * The Parcel constructor and writeToParcel handle the fields in the same order.
 */
public class Address implements Parcelable {

    public String addressLine1;
    public String addressLine2;
    public String city;
    public String state;
    public String zip;
    public String country;

    /**
     * addressLine2 is not set here and stays null, so getAddressLine2 returns "" until a caller
     * assigns the field.
     */
    public Address(String addressLine1, String city, String state, String zip, String country) {
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
    }

    /**
     * Reads six strings in the order writeToParcel writes them. A null field is written as null
     * and read back as null, so the getters still return "" after a round trip.
     */
    public Address(Parcel in) {
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        country = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * Every getter goes through this, so callers can join or compare address parts without
     * checking for null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getAddressLine1() {
        return orEmpty(addressLine1);
    }

    public String getAddressLine2() {
        return orEmpty(addressLine2);
    }

    public String getCity() {
        return orEmpty(city);
    }

    public String getState() {
        return orEmpty(state);
    }

    public String getZip() {
        return orEmpty(zip);
    }

    public String getCountry() {
        return orEmpty(country);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(country);
    }
}
