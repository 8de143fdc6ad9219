/*
 * Holds a status, a message and an untyped String-to-Object map as the response, so callers must
 * cast each value they take out. It does not implement Parcelable.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import java.util.Map;

public class SendRefillDetailERx2017Response {
    public String status;
    public String message;
    public Map<String, Object> response;

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
