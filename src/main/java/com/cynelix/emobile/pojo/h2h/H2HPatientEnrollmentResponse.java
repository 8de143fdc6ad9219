/*
 * Status and message strings with a list of H2HPatientEnrollment records in response. getResponse
 * hands back the same list object, so changes a caller makes to it show up here.
 */
package com.cynelix.emobile.pojo.h2h;

import java.util.List;

public class H2HPatientEnrollmentResponse {
    public String status;
    public List<H2HPatientEnrollment> response;
    public String message;

    public String getMessage() {
        return message;
    }

    public List<H2HPatientEnrollment> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
