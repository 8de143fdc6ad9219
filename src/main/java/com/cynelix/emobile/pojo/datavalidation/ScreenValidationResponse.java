/*
 * Holds a status string, a message string and one ScreenValidation payload; unlike its payload, it
 * is not Parcelable.
 */
package com.cynelix.emobile.pojo.datavalidation;

public class ScreenValidationResponse {

    public String message;
    public String status;
    public ScreenValidation response;

    public String getMessage() {
        return message;
    }

    public ScreenValidation getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
