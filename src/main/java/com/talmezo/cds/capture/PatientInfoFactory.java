package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * gender is the int from IPatientInfo.Gender.intValue(); for example, UNKNOWN is 3.
 */
public final class PatientInfoFactory extends RefObject {

    public PatientInfoFactory(long handle) {
        super(handle);
    }

/**
 * Construct a patient information object with the specified information.
 */
    public native static IPatientInfo constructPatientInfo(String firstName, String middleName, String lastName, String title, String dob, int gender, String mrn, String patientId);
}
