/*
 * Builds a job storage manager whose native handle comes from paths, a file extension and a sample
 * configuration. Listener registration and all queries come unchanged from IJobStorageManager.
 */
package com.talmezo.cds.capture;

public class JobStorageManagerLocal extends IJobStorageManager {

    public JobStorageManagerLocal(long handle) {
        super(handle);
    }

    /**
     * The native call must succeed before super runs, because the returned handle is what the
     * parent wraps.
     */
    public static native long JobStorageManagerLocal_(String localDataPath, String localDraftPath, String localFileExtension, ICaptureSampleConfig config);

    public JobStorageManagerLocal(String localDataPath, String localDraftPath, String localFileExtension, ICaptureSampleConfig config) {
        super(JobStorageManagerLocal_(localDataPath, localDraftPath, localFileExtension, config));
    }
}
