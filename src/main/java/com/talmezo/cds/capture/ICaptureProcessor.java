package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A job interrupted through this processor can later be passed as rawJob to loadJobFromFile,
 * loadJobFromStream or recoverJob.
 */
public class ICaptureProcessor extends RefObject {
public ICaptureProcessor(long handle) { super(handle); }

public native void abandonJob();
public native void abort();
public native void setCurrentJob(ICaptureJob job);
public native ICaptureJob getCurrentJob();
public native ICaptureRecorder getRecorder();
public native void useJobStorageManager(IJobStorageManager storageManager);
/**
 * The two-argument form also chooses whether the storage manager saves during an interrupt.
 */
public native void useJobStorageManager(IJobStorageManager storageManager, boolean doSaveDuringInterrupt);
public native ICaptureJob saveJobEditPoint();
public native ICaptureJob interruptJob();
public native ICaptureJob interruptJobWithEdits(boolean liveEdits);
public native void continueJob(ICaptureJob rawJob);
/// Load job into the JobManager. Loads a captured job and any job properties from the specified (previously interrupted) job file.
/// @param rawJob previously interrupted job into which to load the captured data from the file and properties
/// @param fileName the (previously interrupted) job file to load data for
/// @param removeFile option flag to remove file after loading
public native int loadJobFromFile(ICaptureJob rawJob, String fileName, boolean removeFile, boolean continueLiveStream);
/// Load job into the JobManager. Loads a captured job and any job properties from the specified (previously interrupted) job file.
/// @param rawJob previously interrupted job into which to load the captured data from the file and properties
/// @param stream InputStream to load data from
public native int loadJobFromStream(ICaptureJob rawJob, IInputStream stream, boolean continueLiveStream);
/// loads the audio stream into the captured job and applies any pending edits (properties, etc.)
/// @param rawJob The job from which to load the edit stream from, and add the properties.
public native void recoverJob(ICaptureJob rawJob);
}
