/*
 * Carries only a status and a message string, with getters that return them unchanged.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HRemoveRegDeviceResponse {

    public String message;
    public String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
