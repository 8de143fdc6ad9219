/*
 * Pairs a status string with a PracticeSettings payload held in response. The getters and setters
 * only read and assign these two fields.
 */
package com.cynelix.emobile.pojo.authentication;

public class SettingsResponse {

    public String status;

    public PracticeSettings response;

    public PracticeSettings getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(PracticeSettings response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
