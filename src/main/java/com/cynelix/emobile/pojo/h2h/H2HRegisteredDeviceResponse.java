/*
 * Wraps an H2HRegisteredDevice payload in response, together with status and message strings.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HRegisteredDeviceResponse {
    public String status;
    public String message;
    public H2HRegisteredDevice response;

    public String getMessage() {
        return message;
    }

    public H2HRegisteredDevice getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
