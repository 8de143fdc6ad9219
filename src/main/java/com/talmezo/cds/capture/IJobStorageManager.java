package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class IJobStorageManager extends RefObject {

    public IJobStorageManager(long handle) {
        super(handle);
    }

    /**
     * removeJob, cleanup and cleanupJob take an int, so pass intValue() rather than ordinal().
     * Then reordering these constants cannot change which cleanup runs; for example, CLEAN_ALL is
     * 2.
     */
    public static enum CleanupMode {
        CLEAN_JOBS(0),
        CLEAN_AUDIO(1),
        CLEAN_ALL(2);

        public final int value_;
        private CleanupMode(int value) {
            value_ = value;
        }
        public int intValue() {
            return value_;
        }
    };

/**
 * Add a job to the history.
 */
    public native void addJob(ICaptureJob job);
    
/**
 * Get the job from history.
 */
    public native ICaptureJob getJob(String jobId);

/**
 * List the ids of all jobs (in date order).
 */
    public native String[] listJobs();

/**
 * Remove a job from the job history.
 */
    public native void removeJob(String jobId, int cleanupMode);
/**
 * Cleanup job history.
 */
    public native void cleanup(int cleanupMode, String finishedBeforeDate);
/**
 * Cleanup job history for a particular id.
 */
    public native boolean cleanupJob(int cleanupMode, String jobId);
/**
 * List the ids of all jobs for an author.
 */
    public native String[] listJobsByAuthor(String authorId);


/**
 * List the ids of all the assigned or unassigned jobs.
 */
    public native String[] listJobsByState(int cdsCommunicationStatus);

/**
 * List the ids of all the assigned or unassigned jobs while filtering by date.
 */
    public native String[] listJobsByDate(String date, String type);

/**
 * Find (the one) job with this actionId.
 */
    public native String listJobForAction(String actionId);

/**
 * List all the actions associated with this job.
 */
    public native String[] listActionsForJob(String jobId);

/**
 * List all the jobs with a given report ID.
 */
    public native String[] listJobsByReport(String reportId);

/**
 * List all the jobs with a given external ID.
 */
    public native String[] listJobsByExternal(String externalId);

/**
 * Reset the storage manager.
 */
    public native void reset();

/**
 * List the ids of the jobs with at least the given retry count.
 */
    public native String[] listJobsByRetry(int minRetryCount);

/**
 * List the known author IDs.
 */
    public native String[] listAuthors();

    /**
     * Both fields stay null until the first listener is added, and are then created once and kept.
     */
    public JobStorageManagerListenerJavaAdapter eventAdapter_ = null;
    public JavaEventBridge eventBridge_ = null;

    private native void addJobStorageManagerListener_( RefObject listener );

    /**
     * Synchronized so that two threads adding the first listener at once cannot create two bridges
     * and register two adapters with the native manager.
     */
    public synchronized void addJobStorageManagerListener( IJobStorageManagerListener listener )
    {
        if ( null == eventBridge_ ) {
            eventBridge_ = new JavaEventBridge();
            eventAdapter_ = new JobStorageManagerListenerJavaAdapter( eventBridge_ );
            addJobStorageManagerListener_( eventAdapter_ );
        }
        eventBridge_.addListener( listener );
    }

    /**
     * Synchronized with add so it sees a bridge created on another thread. Removing before any add
     * does nothing, and the native adapter stays registered.
     */
    public synchronized void removeJobStorageManagerListener( IJobStorageManagerListener listener )
    {
        if ( null == eventBridge_ ) {
            return;
        }
        eventBridge_.removeListener( listener );
    }

    private native void removeJobStorageManagerListener_( RefObject listener );

    /**
     * Clears the bridge's listeners before the base finalizer runs.
     */
    @Override
    public void finalize() throws Throwable {
        if ( null != eventBridge_ ) {
            eventBridge_.removeAllListeners();
        }
        super.finalize();
    }
}
