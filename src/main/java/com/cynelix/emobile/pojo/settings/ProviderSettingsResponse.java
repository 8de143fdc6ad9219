/*
 * Pairs a ProviderSettings payload with a status string; the getters and setters only read or
 * assign these public fields.
 */
package com.cynelix.emobile.pojo.settings;

public class ProviderSettingsResponse {

    public ProviderSettings response;
    public String status;

    public ProviderSettings getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(ProviderSettings response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
