/*
 * Wraps a reply made of a status string and a single ChargeICDCPT payload, with plain accessors
 * that do no checking.
 */
package com.cynelix.emobile.pojo.charges;

public class CodeResponse {

    public String status;
    public ChargeICDCPT response;




    public ChargeICDCPT getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(ChargeICDCPT response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
