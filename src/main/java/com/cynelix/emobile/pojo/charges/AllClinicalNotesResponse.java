/*
 * Wraps an AllClinicalNotes payload with a status string; the getters and setters only read or
 * replace the two public fields.
 */
package com.cynelix.emobile.pojo.charges;

public class AllClinicalNotesResponse {
    public String status;
    public AllClinicalNotes response;

    public AllClinicalNotes getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(AllClinicalNotes response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
