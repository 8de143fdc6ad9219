/*
 * Holds a status, a message and a nested additional_response object whose only field is
 * auth_error. Every getter returns its field unchanged, and returns null when the field was never
 * set.
 */
package com.cynelix.emobile.pojo.authentication;

public class SendOTPFor2FAResponse {
    public String status;
    public String message;
    public SendOTPFor2FA additional_response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SendOTPFor2FA getAdditionalResponse() {
        return additional_response;
    }

    public class SendOTPFor2FA {
        public String auth_error;

        public String getAuthError() {
            return auth_error;
        }
    }
}
