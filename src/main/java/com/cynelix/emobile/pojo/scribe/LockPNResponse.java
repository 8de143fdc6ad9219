/*
 * Wraps a LockPN payload with a status string; both stay null until assigned.
 */
package com.cynelix.emobile.pojo.scribe;

public class LockPNResponse {

    public String status;
    public LockPN response;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LockPN getResponse() {
        return response;
    }

    public void setResponse(LockPN response) {
        this.response = response;
    }
}
