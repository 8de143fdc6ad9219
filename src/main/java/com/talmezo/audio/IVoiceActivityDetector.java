package com.talmezo.audio;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.Properties;
import com.talmezo.recognition.IUserProfile;

/**
 * Native voice activity detector that takes an audio source and yields segments through
 * getNextSegment, with or without a maximum length. isFinished and wasCurrentSegmentDrained report
 * on that reading. Timeout, sensitivity, user profile, state, event signals and property sets all
 * pass straight to native code. saveObject writes the detector to an object stream, and the stream
 * constructor rebuilds a wrapper from one.
 */
public class IVoiceActivityDetector extends RefObject
{
    public native void setAudioSource(IAudioStream audioSource);
    public native IAudioStream getNextSegment(int maxLength);
    public native IAudioStream getNextSegment();
    public native boolean isFinished();
    public native void setTimeout(int timeout);
    public native int getTimeout();
    public native void signalEvent(String eventName, long eventTime);
    public native void setUserProfile(IUserProfile userProfile);
    public native IUserProfile getUserProfile();
    public native void revertUserProfile();
    public native void setState(String statName, long eventTime);
    public native boolean wasCurrentSegmentDrained();
    public native float getCurrentAudioLevel();
    public native float getThresholdForSensitivity(float sensitivity);
    public native void setSensitivity( float sensitivity);
    public native float getSensitivity();
    public native void saveObject( ObjectOutputStream out );

    public native Properties getProperties();
    public native void setProperties(Properties obj);
    public native void removeProperties();

    public IVoiceActivityDetector(long ptr)
    {
        super(ptr);
    }

    /**
     * Returns the native handle of a detector read from the stream; the stream constructor passes
     * this handle straight to super.
     */
    public static native long IVoiceActivityDetector_( ObjectInputStream in );

    public IVoiceActivityDetector( ObjectInputStream in )
    {
        // The handle is read inside the super argument, because Java requires the super call to be
        // the constructor's first statement.
        super( IVoiceActivityDetector_( in ) );
    }
};
