package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

public class IPatientInfo extends RefObject {
    public IPatientInfo(long handle) {
        super(handle);
    }

    /**
     * Gender travels as an int through getGender and constructPatientInfo. Compare it with value_;
     * for example, FEMALE is 2 while its ordinal is 1.
     */
    public enum Gender {
        MALE(1),
        FEMALE(2),
        UNKNOWN(3);

    public final int value_;

    private Gender(int value) {
        value_ = value;
    }

    public int intValue() {
        return value_;
    }

    }

/**
 * Returns the patient's first name.
 */
    public native String getFirstName();

    public native String getMiddleName();

/**
 * Returns the patient's last name.
 */
    public native String getLastName();


/**
 * Returns the patient's gender as an IPatientInfo.Gender value.
 */
    public native int getGender();

/**
 * Returns the patient's medical record number.
 */
    public native String getMRN();

/**
 * Returns the patient's date of birth.
 */
    public native String getDOB();

    public native String getTitle();

/**
 * Returns the patient's external ID.
 */
    public native String getPatientId();
}
