package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodedValue;

/**
 * All getters are native and read the object behind the handle passed to RefObject.
 */
public class ICaptureSampleConfig extends RefObject {

    public ICaptureSampleConfig(long handle) {
        super(handle);
    }

/**
 * {@link SampleRate} Defines the sample rates in Hz supported by the library.
 */
    public enum SampleRate {
    /**
     * The value corresponding to 11.025 kHz
     */
    HIGH_QUALITY(11025),
        
/**
 * The value corresponding to 8.0 kHz
 */
    LOW_QUALITY(8000);

    /**
     * The value is in hertz. For example, HIGH_QUALITY is 11025 samples per second and LOW_QUALITY
     * is 8000.
     */
    public final int value_;

    private SampleRate(int value) {
        value_ = value;
    }

    public int intValue() {
        return value_;
    }
}

/**
 * Get the sample rate.
 */
    public native int getSampleRate();

/**
 * Gets the number of milliseconds each sample represents.
 */
    public native float getSampleRateMs();

/**
 * Get the audio quality enumeration.
 */
    public native CodedValue getAudioQuality();

/**
 * Get the audio format enumeration.
 */
    public native CodedValue getAudioFormat();

}
