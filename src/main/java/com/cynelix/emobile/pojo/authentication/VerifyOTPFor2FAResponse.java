/*
 * Holds a status, a message, an AppUser in response and a nested additional_response that carries
 * auth_error and remainingVerificationAttempts. The getters return the fields as stored.
 */
package com.cynelix.emobile.pojo.authentication;

public class VerifyOTPFor2FAResponse {
    public String status;
    public String message;
    public VerifyOTPFor2FAAdditionalResponse additional_response;
    public AppUser response;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public VerifyOTPFor2FAAdditionalResponse getAdditionalResponse() {
        return additional_response;
    }

    public AppUser getResponse() {
        return response;
    }

    public class VerifyOTPFor2FAAdditionalResponse {
        public String auth_error;
        /**
         * An int field defaults to 0 when it is never assigned, so a value of 0 cannot be told
         * apart from a missing one.
         */
        public int remainingVerificationAttempts;

        public String getAuthError() {
            return auth_error;
        }

        public int getRemainingVeriAttempts() {
            return remainingVerificationAttempts;
        }
    }
}
