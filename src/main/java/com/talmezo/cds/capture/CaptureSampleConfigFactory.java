package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * minZero is in milliseconds and applies when an AUDIO_FINALIZED callback closes the job. Both
 * builders may produce no config, so check the result before passing it on.
 */
public final class CaptureSampleConfigFactory extends RefObject {
public CaptureSampleConfigFactory(long handle) { super(handle); }
/// Constructs a configuration of the capture sampling.
/// @param minZero Minimal length of the captured audio data for closing a Job in
/// milliseconds, if a ICaptureRecorder::AUDIO_FINALIZED callback is used.
/// @returns Resulting ICaptureSampleConfigPtr, or empty shared pointer if no config was created.
public static native ICaptureSampleConfig constructCaptureSampleConfig(
        int minZero);
/// Constructs a configuration of the capture sampling to set that the default behavior to send buffers.
/// @returns Resulting ICaptureSampleConfigPtr, or empty shared pointer if no config was created.
public static native ICaptureSampleConfig constructDefaultCaptureSampleConfig();
}
