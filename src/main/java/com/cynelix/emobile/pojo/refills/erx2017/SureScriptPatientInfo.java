/*
 * Holds a patient's date of birth, sex and street-address parts as six strings in a Parcelable.
 * They are read and written in the order zip, city, dob, sex, addressLine1, state.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

public class SureScriptPatientInfo implements Parcelable {
    public String zip;
    public String city;
    public String dob;
    public String sex;
    public String addressLine1;
    public String state;

    /**
     * All six entries are untagged strings, so a misordered read swaps values silently instead of
     * failing. For example, reading city before zip would put the zip string into city.
     */
    public SureScriptPatientInfo(Parcel in) {
        zip = in.readString();
        city = in.readString();
        dob = in.readString();
        sex = in.readString();
        addressLine1 = in.readString();
        state = in.readString();
    }

    /**
     * Getters return fields unchanged with no empty-string default, so a string parceled as null
     * comes back null.
     */
    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCity() {
        return city;
    }

    public String getDob() {
        return dob;
    }

    public String getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public static final Creator<SureScriptPatientInfo> CREATOR = new Creator<SureScriptPatientInfo>() {
        @Override
        public SureScriptPatientInfo createFromParcel(Parcel in) {
            return new SureScriptPatientInfo(in);
        }

        @Override
        public SureScriptPatientInfo[] newArray(int size) {
            return new SureScriptPatientInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zip);
        dest.writeString(city);
        dest.writeString(dob);
        dest.writeString(sex);
        dest.writeString(addressLine1);
        dest.writeString(state);
    }
}
