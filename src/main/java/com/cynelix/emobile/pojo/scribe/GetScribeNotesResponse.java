/*
 * Wraps one GetScribeNote payload with a status string; response is null until it is assigned.
 */
package com.cynelix.emobile.pojo.scribe;

public class GetScribeNotesResponse {
    public String status;
    public GetScribeNote response;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GetScribeNote getResponse() {
        return response;
    }

    public void setResponse(GetScribeNote response) {
        this.response = response;
    }
}
