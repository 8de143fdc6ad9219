/*
 * Only a status and a message string, returned by getters with no conversion.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HSendOTPSMSResponse {
    public String status;
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

}
