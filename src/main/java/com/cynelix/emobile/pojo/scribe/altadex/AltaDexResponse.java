/*
 * Wraps an AltaDex payload with status and message text; those two getters fall back to an empty
 * string, but getResponse may return null.
 */
package com.cynelix.emobile.pojo.scribe.altadex;

import app.util.AppUtils;

public class AltaDexResponse {
    public AltaDex response;
    public String status;
    public String message;

    public String getMessage() {
        return AppUtils.defaultIfEmpty(message, "");
    }

    public String getStatus() {
        return AppUtils.defaultIfEmpty(status, "");
    }

    public AltaDex getResponse() {
        return response;
    }
}
