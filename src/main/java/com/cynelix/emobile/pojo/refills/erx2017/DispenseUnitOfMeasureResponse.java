/*
 * Wraps a DispenseUnitOfMeasure payload with a message and a status string, exposed as public
 * fields with getters only.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

public class DispenseUnitOfMeasureResponse {
    public String message;
    public DispenseUnitOfMeasure response;
    public String status;

    public String getMessage() {
        return message;
    }

    public DispenseUnitOfMeasure getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
