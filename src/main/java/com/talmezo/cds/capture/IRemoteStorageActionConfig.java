package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * The four-argument createDefaultConfig also fixes the media endpoint that getMediaEndpoint
 * reports. The three-argument form takes no endpoint.
 */
public class IRemoteStorageActionConfig extends RefObject {
/**
 * Create an empty configuration for a remote storage action.
 */
    public static native long IRemoteStorageActionConfig_();

    /**
     * Allocates a new empty native configuration and wraps its handle.
     */
    public IRemoteStorageActionConfig() {
        super(IRemoteStorageActionConfig_());
    }

    /**
     * Wraps an existing native configuration instead of creating one.
     */
    public IRemoteStorageActionConfig(long handle) {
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
 * Time to wait in milliseconds for the upload to complete.
 */
    public native void setTransferTimeoutMs(int milliseconds);

/**
 * Create a default configuration using credentials for the site.
 */
    public static native IRemoteStorageActionConfig createDefaultConfig(String user, String pass, String domain);

/**
 * Get a list of base endpoints originally specified.
 */
    public native String[] getBaseEndpoints();

/**
 * Get the media endpoint in use.
 */
    public native String getMediaEndpoint();

    /**
 * Create a default configuration using credentials for the site and specifying a media endpoint.
 */
    public static native IRemoteStorageActionConfig createDefaultConfig(String user, String pass, String domain, String mediaEndpoint);
}
