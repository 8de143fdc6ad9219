package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Of the two createDefaultConfig overloads, only the four-argument one takes a batch upload type
 * string. Timeouts are set and read in milliseconds.
 */
public class IEditStreamBatchUploadActionConfig extends RefObject {
/**
 * Create an empty configuration for an upload action.
 */
    public static native long IEditStreamBatchUploadActionConfig_();

    /**
     * Asks the native side for a new empty configuration and wraps the returned handle.
     */
    public IEditStreamBatchUploadActionConfig() {
        super(IEditStreamBatchUploadActionConfig_());
    }

    /**
     * Wraps an existing native configuration instead of creating one.
     */
    public IEditStreamBatchUploadActionConfig(long handle) {
        super(handle);
    }

/**
 * Get the user name we logged in as.
 */
    public native String getUserName();

/**
 * Get the password we logged in with.
 */
    public native String getPassword();

/**
 * Get the account we logged in as.
 */
    public native String getAccount();

/**
 * Retrieve the upload timeout configured in this object.
 */
    public native int getTransferTimeoutMs();

/**
 * Sets to what timeout value should be used for the upload.
 */
    public native void setTransferTimeoutMs(int milliseconds);

/**
 * Create a default configuration using credentials for the site.
 */
    public static native IEditStreamBatchUploadActionConfig createDefaultConfig(String user, String pass, String domain);

/**
 * Get a list of base endpoints originally specified.
 */
    public native String[] getBaseEndpoints();

/**
 * Get the media endpoint in use.
 */
    public native String getMediaEndpoint();

    /**
 * Create a default configuration using credentials for the site.
 */
    public static native IEditStreamBatchUploadActionConfig createDefaultConfig(String user, String pass, String domain, String batchUploadType);
}
