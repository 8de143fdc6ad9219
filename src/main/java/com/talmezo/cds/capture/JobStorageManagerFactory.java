/*
 * Returns a native-built IJobStorageManager from a data directory, a draft directory and a file
 * extension through one static call. The constructor only wraps an existing handle.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

public final class JobStorageManagerFactory extends RefObject {

    public JobStorageManagerFactory(long handle) {
        super(handle);
    }

/**
 * Return the default JobStorageManagerLocal storage manager object.
 */
    public native static IJobStorageManager constructLocalStorageManager(String localDataPath, String localDraftPath, String localFileExtension);
}
