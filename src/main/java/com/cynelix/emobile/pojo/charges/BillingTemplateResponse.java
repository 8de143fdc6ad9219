/*
 * Wraps a BillingTemplate payload with a status string; both fields are public and also reachable
 * through plain getters and setters with no checks.
 */
package com.cynelix.emobile.pojo.charges;

public class BillingTemplateResponse {

    public String status;
    public BillingTemplate response;

    public BillingTemplate getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(BillingTemplate response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
