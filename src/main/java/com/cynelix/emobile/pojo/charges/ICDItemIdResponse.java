/*
 * Carries a status string with a list of ChargeICDCPT entries, the same shape as
 * FavoritesResponse, through plain accessors that copy nothing.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.List;

public class ICDItemIdResponse {
    public String status;
    public List<ChargeICDCPT> response;

    public List<ChargeICDCPT> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(List<ChargeICDCPT> response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
