/*
 * Wraps one GetAllScribeNote payload with a status string; response stays null until it is
 * assigned.
 */
package com.cynelix.emobile.pojo.scribe;

public class GetAllScribeNotesResponse {
    public String status;
    public GetAllScribeNote response;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GetAllScribeNote getResponse() {
        return response;
    }

    public void setResponse(GetAllScribeNote response) {
        this.response = response;
    }
}
