/*
 * Holds a refill-detail reply: a message, a status string and a RefillDetail payload, exposed as
 * public fields with getters; message has no setter.
 */
package com.cynelix.emobile.pojo.refills;

public class RefillDetailResponse {
    public String message;
    public RefillDetail response;

    public String status;

    public String getMessage() {
        return message;
    }

    public RefillDetail getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(RefillDetail response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
