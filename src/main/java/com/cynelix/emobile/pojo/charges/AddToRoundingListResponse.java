/*
 * Holds a status and message pair, read through two getters.
 */
package com.cynelix.emobile.pojo.charges;

public class AddToRoundingListResponse {

    public String status;
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
