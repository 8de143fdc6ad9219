package com.talmezo.cds.capture;

/**
 * Mode, type and button methods take and return plain ints. Pass intValue() rather than ordinal();
 * for example, RECORD is 2 while its ordinal is 1. Button codes come from IDeviceListener.Buttons.
 */
public class ISpeechMikeHandler extends IDeviceHandler {

    public ISpeechMikeHandler(long handle) {
        super(handle);
    }

    /**
     * These are the values used by setRecorderMode and getRecorderMode.
     */
    public enum RecorderMode {
    PLAYBACK(1),
        
    RECORD(2);

    public final int value_;

    private RecorderMode(int value) {
        value_ = value;
    }

    public int intValue() {
        return value_;
    }
}

    /**
     * These are the values used by setSpeechMikeMode and getSpeechMikeMode.
     */
    public enum MikeMode {
    STANDARD(1),
        
    PUSH_TO_TALK(2);

    public final int value_;

    private MikeMode(int value) {
        value_ = value;
    }

    public int intValue() {
        return value_;
    }
}

    public native boolean isPlaying();

/**
 * Get the Recorder Mode.
 */
    public native int getRecorderMode();
/**
 * Process a button press.
 */
    public native void processButton(int button);

/**
 * Process a button release.
 */
    public native void processRelease(int button);

/**
 * Clean up the SpeechMike handler.
 */
    public native void cleanup();

/**
 * Get the playback speed property.
 */
    public native float getPlaybackSpeed();

/**
 * Set the Recorder Mode.
 */
    public native void setRecorderMode(int mode);

/**
 * Set the playback speed property.
 */
    public native void setPlaybackSpeed(float speed);

/**
 * Sets whether the replacement audio is used while playing back the audio stream.
 */
    public native void useBabbleSound(boolean useIt);

/**
 * Gets the clock speed to rewind at when fast rewinding (IDeviceHandler::processButton(IDeviceListener::Buttons::RWDSTART))
 * audio.
 */
    public native float getRewindSpeed();

/**
 * Get the SpeechMike Mode.
 */
    public native int getSpeechMikeMode();

/**
 * Sets the clock speed to fastforward at when fast fowarding (IDeviceHandler::processButton(IDeviceListener::Buttons::FWDSTART))
 * audio.
 */
    public native void setFastForwardSpeed(float speed);

/**
 * Set the recording type.
 */
    public native void setRecordingType(int type);

/**
 * Get the recording type.
 */
    public native int getRecordingType();

/**
 * Set SpeechMike Mode.
 */
    public native void setSpeechMikeMode(int mode);

/**
 * Get the SpeechMike Serial Number.
 */
    public native String getSerialNumber();
/**
 * Get the SpeechMike firmware version.
 */
    public native String getFirmwareVersion();

/**
 * Get the LFH number.
 */
    public native int getLFHNumber();
/**
 * Gets the clock speed to fastforward at when fast fowarding (IDeviceHandler::processButton(IDeviceListener::Buttons::FWDSTART))
 * audio.
 */
    public native float getFastForwardSpeed();

/**
 * Sets the clock speed to rewind at when fast rewinding (IDeviceHandler::processButton(IDeviceListener::Buttons::RWDSTART))
 * audio.
 */
    public native void setRewindSpeed(float speed);
}
