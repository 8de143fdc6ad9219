/*
 * Pairs a status string with a single EncounterDetail; both start null until set through the
 * public fields or the setters.
 */
package com.cynelix.emobile.pojo.encounters;

public class EncounterDetailResponse {
    public String status;
    public EncounterDetail response;

    public EncounterDetail getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(EncounterDetail response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
