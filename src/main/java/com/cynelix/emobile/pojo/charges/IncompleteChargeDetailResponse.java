/*
 * Wraps a reply holding a status string and one IncompleteChargeDetail, exposed through plain
 * accessors that neither check nor copy.
 */
package com.cynelix.emobile.pojo.charges;

public class IncompleteChargeDetailResponse {
    public String status;
    public IncompleteChargeDetail response;

    public IncompleteChargeDetail getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(IncompleteChargeDetail response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
