package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Static-only job factory. Either overload may create no job, for example when a specified job id
 * is not unique, so check the result before attaching a recorder or listeners. Pass an empty
 * string rather than a made-up id to get a generated one.
 */
public final class CaptureJobFactory extends RefObject {
public CaptureJobFactory(long handle) { super(handle); }
/// Constructs a capture job.
/// @param actions Actions that will be performed for the job.
/// @return Resulting ICaptureJobPtr, or empty shared pointer if no job was created.
public static native ICaptureJob constructJob(
        IAction[] actions);
/// Constructs a capture job.
/// @param actions Actions that will be performed for the job.
/// @param specifiedJobId Specifies the job-id to be used instead of a generated one. Must be unique, or the Job creation will fail. If an empty string is used, a job-id will be generated.
/// @param lockJobId A flag that means that the job-id will be locked to the specifiedJobId even in case of jobDiversion is enabled in the config file. It does not lock the job id form the beginning but the jobID was already written (see IServerConnection->openFile(...,lockJobDestination)).
/// @param flags flags that indicate which option of the recording created by editStreamRecorder should be used
/// @return Resulting ICaptureJobPtr, or empty shared pointer if no job was created.
public static native ICaptureJob constructJob(
        IAction[] actions,
        String specifiedJobId,
        boolean lockJobId,
        boolean flags);
}
