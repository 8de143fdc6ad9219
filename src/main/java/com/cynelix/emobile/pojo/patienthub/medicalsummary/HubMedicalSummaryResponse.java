/*
 * Wraps a status string and a HubMedicalSummary payload with no logic of its own, so callers must
 * still run parseXmls on the payload themselves.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

public class HubMedicalSummaryResponse {
    public String status;
    public HubMedicalSummary response;

    public HubMedicalSummary getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(HubMedicalSummary response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
