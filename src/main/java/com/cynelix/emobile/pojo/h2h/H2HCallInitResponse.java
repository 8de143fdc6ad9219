/*
 * Envelope that holds status and message strings next to the H2HCallInit payload in response, each
 * returned unchanged by its getter.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HCallInitResponse {
    public String message;
    public String status;
    public H2HCallInit response;

    public String getMessage() {
        return message;
    }

    public H2HCallInit getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

}
