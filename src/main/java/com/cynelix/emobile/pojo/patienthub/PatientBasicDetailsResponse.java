/*
 * Pairs status and message strings with a PatientBasicDetails response. The message and status
 * getters run their fields through AppUtils.defaultIfEmpty with an empty-string default, while
 * getResponse returns its field as is.
 */
package com.cynelix.emobile.pojo.patienthub;

import app.util.AppUtils;

public class PatientBasicDetailsResponse {

    public String status;
    public String message;
    public PatientBasicDetails response;

    public String getMessage() {
        return AppUtils.defaultIfEmpty(message, "");
    }

    public PatientBasicDetails getResponse() {
        return response;
    }

    public String getStatus() {
        return AppUtils.defaultIfEmpty(status, "");
    }
}
