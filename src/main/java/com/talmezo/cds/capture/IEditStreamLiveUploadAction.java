package com.talmezo.cds.capture;

/**
 * Draft and job-id timeouts are in milliseconds. getErrorCode and getErrorDetail describe only the
 * most recent call, so read them right after the call in question.
 */
public class IEditStreamLiveUploadAction extends IAction {

    /**
     * Wraps an existing native action; no native object is created here.
     */
    public IEditStreamLiveUploadAction(long handle) {
        super(handle);
    }

/**
 * Get the configuration for this action.
 */
    public native IEditStreamLiveUploadActionConfig getConfig();

/**
 * Get the session ID.
 */
    public native String getSessionId();

/**
 * get the JobId, if a job has been created.
 */
    public native String getCdsJobId();

    /**
 * Call after construction complete.
 */
    public native void setupComplete();

/**
 * Get the external identifier for the transaction.
 */
    public native String getExternalId();

/**
 * Prepare a session for the given author and external identifier.
 */
    public native String prepareSession(String authorId, String externalId);

/**
 * Set how long to wait for a draft to become available.
 */
    public native void setDraftTimeout(int timeoutMs);

/**
 * Set the amount of time to wait for the Job ID.
 */
    public native void setJobIdTimeout(int timeoutMs);

    /**
 * Give the action a job from which to get info, such as patient ID, etc.
 */
    public native void setJobDefinition(ICaptureJob job);

/**
 * Get the current value of the draft.
 */
    public native String getDraft();

    /**
 * Send the initial document for the session.
 */
    public native void setInitialDocument(String xml);

/**
 * Get the error code that resulted from the last call.
 */
    public native String getErrorCode();

/**
 * Get the details around the error code.
 */
    public native String getErrorDetail();

/**
 * Estimate how long the draft takes to become available.
 */
    public native int estimateDraftAvailabilityMs();

/**
 * Enable or disable the CDS redirect.
 */
    public native void enableCdsRedirect(boolean enable);

/**
 * Check whether a service of the server responds.
 */
    public native boolean checkServer(int port, int timeoutMs, String service);

/**
 * Get the endpoint for the live Action managed server.
 */
    public native String getLiveActionEndpoint(String which);

/**
 * Get the communication status.
 */
    public native int getCommunicationStatus();
}
