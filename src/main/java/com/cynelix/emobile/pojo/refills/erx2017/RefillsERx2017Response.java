/*
 * Wraps a RefillERx2017Res payload with a status and a message. Only the payload implements
 * Parcelable.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

public class RefillsERx2017Response {

    public String status;
    public String message;
    public RefillERx2017Res response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RefillERx2017Res getResponse() {
        return response;
    }
}
