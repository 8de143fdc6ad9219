package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Static-only processor factory. Prefer the overloads that take tdropReduction and maxZero, since
 * the no-argument form is deprecated; maxZero is in milliseconds. Any overload may create no
 * processor, so check the result before calling getRecorder or setCurrentJob on it.
 */
public final class CaptureProcessorFactory extends RefObject {
public CaptureProcessorFactory(long handle) { super(handle); }
/// Constructs a capture processor. Recording of the audio information happens by the same onbject.
/// @returns Resulting IExecutionProcessorPtr, or empty shared pointer if no processore was created.
/// @deprecated
@Deprecated
public static native ICaptureProcessor construct();
/// Constructs a capture processor. Recording of the audio information happens by the same onbject.
/// @param tdropReduction After this time silence the dictation is send to the server before the dictation-stop is recognized.
/// @param maxZero Maximum length of the dictation recorded after sending stop, in milliseconds
/// @returns Resulting IExecutionProcessorPtr, or empty shared pointer if no processore was created.
public static native ICaptureProcessor construct(
        int tdropReduction,
        int maxZero);
/// Constructs a capture processor. Recording of the audio information happens by the same onbject.
/// @param tdropReduction After this time silence the dictation is send to the server before the dictation-stop is recognized.
/// @param maxZero Maximum length of the dictation recorded after sending stop, in milliseconds
/// @param sampleConfig object to pre-process an audio samples.
/// @returns Resulting IExecutionProcessorPtr, or empty shared pointer if no processore was created.
public static native ICaptureProcessor construct(
        int tdropReduction,
        int maxZero,
        ICaptureSampleConfig sampleConfig);
}
