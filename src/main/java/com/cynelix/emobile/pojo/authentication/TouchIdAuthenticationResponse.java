/*
 * Holds a status, a message, an untyped additional_response and an AppUser in response. The
 * getters return the fields as stored, so callers must cast additional_response themselves.
 */
package com.cynelix.emobile.pojo.authentication;

@SuppressWarnings("unused")
public class TouchIdAuthenticationResponse {

    public String status;

    public String message;

    public Object additional_response;

    public AppUser response;

    public Object getAdditionalResponse() {
        return additional_response;
    }

    public String getMessage() {
        return message;
    }

    public AppUser getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
