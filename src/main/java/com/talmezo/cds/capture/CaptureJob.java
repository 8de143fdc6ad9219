package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.audio.EditableAudioStream;

/**
 * Concrete job built directly from actions and a recorder, as an alternative to CaptureJobFactory.
 */
public class CaptureJob extends ICaptureJob {
public CaptureJob(long handle) { super(handle); }

/**
 * One native call creates the job with its actions and recorder already attached.
 */
public CaptureJob(IAction[] actions, ICaptureRecorder recorder) {
  super(CaptureJob_(actions, recorder));
}
public static native long CaptureJob_(IAction[] actions, ICaptureRecorder recorder);
public native void attachRecorder(ICaptureRecorder recorder);
public native void attachRecorderContinue(ICaptureRecorder recorder);
public native void retry();
/// Set the audio data for the job. This allows an audio stream to be attached after the
/// initial audio recording has been completed.
/// @param audioData the data to attach to the job
public native void setAudioData(EditableAudioStream audioData);
/**
 * abandon is the current way to mark the job ABANDONED; abort below is the deprecated route.
 */
@Override
public native void abandon();
/// Abort the job. This marks the job to be ABANDONED. if there are any go actions that
/// haven't gotten started, they are marked as ABANDONED. Any other forms of upload end with
/// the backend notifying the server that the job was sent in error.
/// @deprecated Use abandon instead
@Deprecated
public native void abort();
@Override
public native void interrupt();
}
