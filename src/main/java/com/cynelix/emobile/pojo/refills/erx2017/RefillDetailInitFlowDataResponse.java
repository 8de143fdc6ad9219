/*
 * Wraps a RefillDetailInitFlowData payload with a status and a message. The wrapper is not
 * Parcelable; only its payload is.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

public class RefillDetailInitFlowDataResponse {

    public String status;
    public String message;
    public RefillDetailInitFlowData response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RefillDetailInitFlowData getResponse() {
        return response;
    }

}
