/*
 * Holds a status and a message string and nothing else, each exposed by a plain getter.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HSendCallReqToPtResponse {

    public String status;

    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
