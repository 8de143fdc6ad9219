/*
 * Wraps a status, a message and a TouchIdToken in response. The no-argument constructor leaves all
 * three null, and the getters return them unchanged.
 */
package com.cynelix.emobile.pojo.authentication;

@SuppressWarnings("unused")
public class TouchIdTokenResponse {

    public String status;

    public String message;

    public TouchIdToken response;

    public TouchIdTokenResponse() {

    }

    public String getMessage() {
        return message;
    }

    public TouchIdToken getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
