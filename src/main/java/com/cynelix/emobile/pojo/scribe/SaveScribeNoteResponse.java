/*
 * Wraps a ScribeNote payload with a status string; any error list travels inside the note's
 * scribeResponse.
 */
package com.cynelix.emobile.pojo.scribe;

public class SaveScribeNoteResponse {
    public String status;
    public ScribeNote response;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ScribeNote getResponse() {
        return response;
    }

    public void setResponse(ScribeNote response) {
        this.response = response;
    }
}
