/*
 * Holds one patient's demographics, contact data and appointment dates, and passes them between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, with the nested Address in the seventh slot. Both lists must
 * therefore change together, or every later field is read from the wrong position. Some getters
 * hand their field to AppUtils.defaultIfEmpty with "" as the default, and getDateOfBirth also
 * reformats dashed dates; the rest return the raw field.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import com.cynelix.emobile.utilities.DateHelper;

public class PatientInfo implements Parcelable {

    public String dateOfBirth;
    public String firstName;
    public String lastName;
    public String lastAptDate;
    public String middleName;
    public String nextAptDate;
    public String ssn;
    public String gender;
    public int patientId;
    public Address address;
    public String phone;
    public String useStreetAddressForRxFlag;

    /**
     * The only declared constructor, and the one CREATOR calls. The Address's own class loader is
     * passed so its Parcelable class can be resolved when the nested object is read.
     */
    public PatientInfo(Parcel in) {
        patientId = in.readInt();
        lastName = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        gender = in.readString();
        dateOfBirth = in.readString();
        address = in.readParcelable(Address.class.getClassLoader());
        phone = in.readString();
        ssn = in.readString();
        useStreetAddressForRxFlag = in.readString();
        lastAptDate = in.readString();
        nextAptDate = in.readString();
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Converts only when the value contains a '-', from DateHelper FORMAT_4 to FORMAT_1. A value
     * with no dash is returned unchanged. The stored field is never rewritten, so each call
     * converts again.
     */
    public String getDateOfBirth() {
        String DOB = AppUtils.defaultIfEmpty(dateOfBirth, "");
        return DOB.contains("-") ? DateHelper.getInstance().convertDate(DOB, DateHelper.ECWDATEFORMATS.FORMAT_4, DateHelper.ECWDATEFORMATS.FORMAT_1) : DOB;
    }

    public String getFirstName() {
        return AppUtils.defaultIfEmpty(firstName, "");
    }

    public String getGender() {
        return AppUtils.defaultIfEmpty(gender, "");
    }

    public String getLastAptDate() {
        return lastAptDate;
    }

    public String getLastName() {
        return AppUtils.defaultIfEmpty(lastName, "");
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNextAptDate() {
        return nextAptDate;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPhone() {
        return phone;
    }

    public String getSsn() {
        return ssn;
    }

    public String getUseStreetAddressForRxFlag() {
        return useStreetAddressForRxFlag;
    }

    /**
     * Android uses this to rebuild instances. newArray only allocates an array of nulls.
     */
    public static final Creator<PatientInfo> CREATOR = new Creator<PatientInfo>() {
        @Override
        public PatientInfo createFromParcel(Parcel in) {
            return new PatientInfo(in);
        }

        @Override
        public PatientInfo[] newArray(int size) {
            return new PatientInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor: patientId, five strings, the Address, then the remaining
        // five strings.
        dest.writeInt(patientId);
        dest.writeString(lastName);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(gender);
        dest.writeString(dateOfBirth);
        // flags are passed on so the nested Address is written under the same flags as this
        // object.
        dest.writeParcelable(address, flags);
        dest.writeString(phone);
        dest.writeString(ssn);
        dest.writeString(useStreetAddressForRxFlag);
        dest.writeString(lastAptDate);
        dest.writeString(nextAptDate);
    }
}
