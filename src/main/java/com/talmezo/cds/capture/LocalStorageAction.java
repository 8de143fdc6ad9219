/*
 * Creates storage actions through three native overloads, each paired with a constructor that
 * passes its arguments through unchanged. Two overloads identify the job by id string, and one
 * takes an IJobStorageManager and an unlock flag. The file paths can be read back afterwards.
 */
package com.talmezo.cds.capture;

public class LocalStorageAction extends IAction {

    public LocalStorageAction(long handle) {
        super(handle);
    }

    /**
     * The last argument is the same kind of batch upload type string that
     * IEditStreamBatchUploadAction.uploadFile takes.
     */
    public static native long LocalStorageAction_(String jobId, String esFileName, String wavFileName, String batchUploadTypeString);
    public LocalStorageAction(String jobId, String esFileName, String wavFileName, String batchUploadTypeString) {
        super(LocalStorageAction_(jobId, esFileName, wavFileName, batchUploadTypeString));
    }

    /**
     * Java picks this overload over the four-string one by the boolean last argument, so passing
     * null as the manager still resolves.
     */
    public static native long LocalStorageAction_(IJobStorageManager jobManager, String esFileName, String wavFileName, boolean unlockOnComplete);
    public LocalStorageAction(IJobStorageManager jobManager, String esFileName, String wavFileName, boolean unlockOnComplete) {
        super(LocalStorageAction_(jobManager, esFileName, wavFileName, unlockOnComplete));
    }

    public static native long LocalStorageAction_(String jobId, String esFileName, String wavFileName);
    public LocalStorageAction(String jobId, String esFileName, String wavFileName) {
        super(LocalStorageAction_(jobId, esFileName, wavFileName));
    }

    public native String getEsFilePath();
    public native String getWavFilePath();
}
