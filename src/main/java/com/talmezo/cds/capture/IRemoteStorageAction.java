package com.talmezo.cds.capture;

/**
 * getExternalId returns the id given to setExternalId or one taken from the job. The transfer
 * timeout is in milliseconds.
 */
public class IRemoteStorageAction extends IAction {

    public IRemoteStorageAction(long handle) {
        super(handle);
    }

/**
 * Get the configuration for this action.
 */
    public native IRemoteStorageActionConfig getConfig();

/**
 * Call after construction complete.
 */
    public native void setupComplete();

/**
 * Specify external identifier for transaction.
 */
    public native void setExternalId(String id);

/**
 * Specify an authorId to which the job will be assigned.
 */
    public native void setAuthorId(String id);

/**
 * Get the externalId, either explicitly set or from the job.
 */
    public native String getExternalId();

/**
 * Sets the timeout to be used when uploading.
 */
    public native void setTransferTimeout(int milliseconds);

/**
 * Get the authorId previously set.
 */
    public native String getAuthorId();
}
