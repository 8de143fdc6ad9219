/*
 * Holds just a status and a message string, exposed by two plain getters.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HVerifySMSOTPResponse {
    public String status;
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

}
