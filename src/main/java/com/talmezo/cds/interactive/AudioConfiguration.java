/*
 * Holds recording and recognition settings in a native object and exposes them as getter and
 * setter pairs. Each value lives on the native side, so a setter's effect shows up in the matching
 * getter and in any other wrapper that shares the same peer. Enumerated settings such as the data
 * transfer mode and the recording strategy travel as plain ints rather than enum types. Storage
 * manager and server connection are held as object references next to the scalar settings.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.IServerConnection;

/**
 * This class stores the configuration parameters used for recording and
 * recognition.
 */
public class AudioConfiguration extends RefObject
{
    /**
     * Each constant is a distinct single bit, so several can be OR-ed into one int and tested with
     * AND. For example, SUBMIT_ERROR_LOGS | WRITE_DEBUG_LOG gives 2 | 32 = 34, and 34 & 32 is
     * non-zero, so the debug-log bit is set.
     */
    public enum DataTransferConfig {
        // Note for Java programmers: Java numbers enum constants implicitly in the
        // order of definition starting from zero. intValue() reports the explicit
        // bit flag associated with each constant instead.
        SUBMIT_TRAINING_INFO (1 << 0),
        SUBMIT_ERROR_LOGS    (1 << 1),
        STORE_USER_SETTINGS  (1 << 2),
        UPDATE_PROFILES      (1 << 3),
        UPDATE_RECOGNIZER    (1 << 4),
        WRITE_DEBUG_LOG      (1 << 5),
        DISABLE_LOG_SCRUBBING(1 << 6);

        public final int value_;
        DataTransferConfig(int value) { this.value_ = value; }
        public int intValue() { return value_; }
    }

    /**
     * This class has no constructor that creates a native object; an instance can only wrap a peer
     * handle that already exists.
     */
    public AudioConfiguration (long peer)
    {
        super (peer);
    }

    /**
     * The data transfer accessors use a plain int rather than the DataTransferConfig type, so a
     * mask has to be built from intValue() results.
     */
    public native int getDataTransferConfiguration();
    public native void setDataTransferConfiguration(int mode);

    /**
     * The recording strategy is an untyped int here, and CloudRecognizerConfiguration overrides
     * the setter.
     */
    public native int getRecordingStrategy();
    public native void setRecordingStrategy (int rs);

    public native IStorageManager getStorageManager();
    public native void setStorageManager(IStorageManager storageManager);

    public native IServerConnection getServerConnection();
    public native void setServerConnection (IServerConnection serverConnection);

    public native String getRecognizerDomain();
    public native void setRecognizerDomain(String recognizerDomain);

    public native String getRecognizerLanguage();
    public native void setRecognizerLanguage(String recognizerLanguage);

    public native int getCompressionComplexity();
    public native void setCompressionComplexity(int complexity);

    public native int getCompressionQuality();
    public native void setCompressionQuality(int quality);
    
    public native boolean isCreatePartialResults();
    public native void setCreatePartialResults(boolean param);
    
    public native String getRecognizerChannel();
    public native void setRecognizerChannel(String recognizerChannel);
}
