/*
 * Holds a patient's identity, contact fields, a pediatric flag, an Address and a PatientVitalData,
 * and can be written to and rebuilt from an Android Parcel. The only constructor takes a Parcel,
 * and the order in which it reads values must match the order writeToParcel writes them.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynelix.emobile.pojo.refills.erx2017.Address;
import com.cynelix.emobile.pojo.refills.erx2017.PatientVitalData;

public class PatientBasicDetails implements Parcelable {

    /**
     * Android finds this public static CREATOR when it unparcels the object. createFromParcel
     * calls the Parcel constructor, and newArray returns an array with every slot null.
     */
    public static final Creator<PatientBasicDetails> CREATOR = new Creator<PatientBasicDetails>() {
        @Override
        public PatientBasicDetails createFromParcel(Parcel in) {
            return new PatientBasicDetails(in);
        }

        @Override
        public PatientBasicDetails[] newArray(int size) {
            return new PatientBasicDetails[size];
        }
    };

    /**
     * An int, so it starts at 0, while every string field starts as null.
     */
    public int patientId;
    public String lastName;
    public String firstName;
    public String middleName;
    public String gender;
    public String dateOfBirth;
    public String ssn;
    public String phone;
    public String useStreetAddressForRxFlag;
    public boolean isPediatricPatient;
    public Address address;
    public PatientVitalData patientVitalData;

    /**
     * Public, so callers can build an instance straight from a Parcel. It reads the same order
     * writeToParcel writes: one int, eight strings, one byte, then two Parcelables.
     */
    public PatientBasicDetails(Parcel in) {
        patientId = in.readInt();
        lastName = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        gender = in.readString();
        dateOfBirth = in.readString();
        ssn = in.readString();
        phone = in.readString();
        useStreetAddressForRxFlag = in.readString();
        // The flag travels as a byte, and any non-zero value reads as true.
        isPediatricPatient = in.readByte() != 0;
        // Each nested object is read with its own class's loader. A null that was written comes
        // back as null.
        address = in.readParcelable(Address.class.getClassLoader());
        patientVitalData = in.readParcelable(PatientVitalData.class.getClassLoader());
    }

    public Address getAddress() {
        return address;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public int getPatientId() {
        return patientId;
    }

    public PatientVitalData getPatientVitalData() {
        return patientVitalData;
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

    public boolean isPediatricPatient() {
        return isPediatricPatient;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the Parcel layout. Changing the order, type or count of values here without
     * the same change in the constructor moves every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(patientId);
        parcel.writeString(lastName);
        parcel.writeString(firstName);
        parcel.writeString(middleName);
        parcel.writeString(gender);
        parcel.writeString(dateOfBirth);
        parcel.writeString(ssn);
        parcel.writeString(phone);
        parcel.writeString(useStreetAddressForRxFlag);
        // Writes 1 for a pediatric patient and 0 otherwise, which is what the readByte check
        // expects.
        parcel.writeByte((byte) (isPediatricPatient ? 1 : 0));
        // The caller's flags are passed on to both nested writers.
        parcel.writeParcelable(address, i);
        parcel.writeParcelable(patientVitalData, i);
    }
}
