/*
 * Carries a status and a message string, each read back unchanged through its getter.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HUpdateCallLogResponse {
    public String status;
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
