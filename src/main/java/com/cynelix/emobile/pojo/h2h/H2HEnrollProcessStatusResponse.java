/*
 * Holds a status and a message string, each returned unchanged by its getter.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HEnrollProcessStatusResponse {
    public String status;
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
