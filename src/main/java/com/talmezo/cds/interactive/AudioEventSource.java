/*
 * Wraps a native audio capture and playback device. The public constructors pass the recording
 * mode, voice activity timings and silence sensitivity to the static native factory, which returns
 * the handle held by the base class. A caller then calls startRecording to get an ISampleStream
 * and stopRecording to end it, while playback runs through startPlayback and stopPlayback on a
 * given sample stream. Every public constructor passes a null result annotation logger.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;
import com.talmezo.audio.IVoiceActivityDetector;

/**
 * Captures audio
 */
public class AudioEventSource extends IAudioEventSource
{
	/**
	 * The explicit values here match the declaration order (0, 1, 2), so ordinal() and intValue()
	 * agree. The constructors take the plain int, so callers pass intValue().
	 */
	public enum RecordingMode {
        // Note for Java programmers: Java numbers enum constants implicitly in the
        // order of definition starting from zero. intValue() reports the explicit
        // integer value associated with each constant instead.
        NAIVE_PUSH_TO_TALK   (0),
        PADDING_PUSH_TO_TALK (1),
        OPEN_MIC             (2);

        public final int value_;
        RecordingMode(int value) { this.value_ = value; }
        public int intValue() { return value_; }
    }

    public AudioEventSource (long peer)
    {
        super (peer);
    }

    /**
     * Uses an empty device name, which leaves the choice of device to the native factory.
     */
    public AudioEventSource (int recordingMode, int vadTtlMs, int vadFrontPaddingMs, int pticSilenceSensitivity)
    {
        super (AudioEventSource_ (
                recordingMode,
                vadTtlMs,
                vadFrontPaddingMs,
                pticSilenceSensitivity,
                "",
                null));
    }

    /**
     * Same as the four-argument form but names the recording device. Both forms hand the native
     * factory a null annotation logger.
     */
    public AudioEventSource (
            int recordingMode, 
            int vadTtlMs, 
            int vadFrontPaddingMs, 
            int pticSilenceSensitivity, 
            String deviceName)
    {
        super (AudioEventSource_ (
                recordingMode,
                vadTtlMs,
                vadFrontPaddingMs,
                pticSilenceSensitivity,
                deviceName,
                null));
    }

    public static native long AudioEventSource_ (
            int recordingMode, 
            int vadTtlMs, 
            int vadFrontPaddingMs,
            int pticSilenceSensitivity,
            String deviceName,
            IResultAnnotationLogger resultAnnotationLogger);
    
    /**
     * Just returns getDeviceState(); no separate logical state is kept in Java.
     */
    public int getLogicalState() {
        return getDeviceState();
    }
    
    @Override
    public native int getDeviceState();
    
    /// release recording device
    public native void releaseRecordingDevice();

    /**
     * The argument order here is front padding, then TTL. That is the reverse of the constructors,
     * which take vadTtlMs before vadFrontPaddingMs, so swapped arguments still compile but mean
     * something else.
     */
    public native void setPadding(int vadFrontPaddingMs, int vadTtlMs);

    public native void setVad(IVoiceActivityDetector vad);

    public native ISampleStream startRecording(boolean isPreemptable);
    
    /**
     * Defaults to a preemptable recording by passing true.
     */
    public ISampleStream startRecording() {
        return startRecording(true);
    }

    public native void stopRecording();

    @Override
    public native IInputStream connectAudioStream(IInputStream addToStream);
    
    @Override
    public native void startPlayback (ISampleStream sampleStream);

    @Override
    public native void stopPlayback();

    public native long getCurrentPlaybackTime();
}
