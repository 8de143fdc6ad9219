package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Holds the draft and job-id wait times in milliseconds. The four-argument createDefaultConfig
 * adds a string named demo.
 */
public class IEditStreamLiveUploadActionConfig extends RefObject {
/**
 * Create an empty configuration for an upload action.
 */
    public static native long IEditStreamLiveUploadActionConfig_();

    /**
     * Creates a new empty native configuration. createDefaultConfig gives one built from site
     * credentials instead.
     */
    public IEditStreamLiveUploadActionConfig() {
        super(IEditStreamLiveUploadActionConfig_());
    }

    /**
     * Wraps a configuration that already exists on the native side.
     */
    public IEditStreamLiveUploadActionConfig(long handle) {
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
 * Retrieve the time to wait for a draft to become ready.
 */
    public native int getDraftTimeoutMs();

/**
 * Set the time to wait for a draft to become ready.
 */
    public native void setDraftTimeoutMs(int milliseconds);

/**
 * Retrieve the time to wait for a job creation.
 */
    public native int getJobIdTimeoutMs();

/**
 * Set the time to wait for a job creation to complete.
 */
    public native void setJobIdTimeoutMs(int milliseconds);

/**
 * Create a default configuration using credentials for the site.
 */
    public static native IEditStreamLiveUploadActionConfig createDefaultConfig(String user, String pass, String domain);

/**
 * Get a list of base endpoints originally specified.
 */
    public native String[] getBaseEndpoints();

    /**
 * Create a default configuration using credentials for the site.
 */
    public static native IEditStreamLiveUploadActionConfig createDefaultConfig(String user, String pass, String domain, String demo);
}
