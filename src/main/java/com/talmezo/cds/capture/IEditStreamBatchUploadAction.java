package com.talmezo.cds.capture;

/**
 * Every operation is native, and this class only carries the handle given to IAction. The value
 * passed to setTransferTimeout is in milliseconds.
 */
public class IEditStreamBatchUploadAction extends IAction {

    public IEditStreamBatchUploadAction(long handle) {
        super(handle);
    }

/**
 * Get the configuration for this action.
 */
    public native IEditStreamBatchUploadActionConfig getConfig();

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
 * Upload files associated with the job and return the job ID.
 */
    public native String uploadFile(String esFilePath, String wavFilePath, String autoProcesserContextName, String batchUploadTypeString);

/**
 * Get the media ID for this project.
 */
    public native String getMediaId();

/**
 * Sets the timeout to be used when uploading.
 */
    public native void setTransferTimeout(int milliseconds);

/**
 * Get the authorId previously set.
 */
    public native String getAuthorId();
}
