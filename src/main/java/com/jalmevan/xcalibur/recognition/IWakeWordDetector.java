/*
 * Java handle over a native wake word detector, and every method apart from the constructor is
 * native. It reads audio set through setAudioSource and uses a user profile that can be set, read
 * or reverted. nextWakeWord takes a frame count and returns a boolean, and the getters report
 * times in frames and milliseconds.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.IAudioStream;
import com.talmezo.recognition.IUserProfile;

/**
 * Class to implement the wake word detector
 * 
 */
public class IWakeWordDetector extends RefObject {

    public IWakeWordDetector(long aAddress) {
        super(aAddress);
    }

    public native void setUserProfile(IUserProfile profile);
    public native void setAudioSource(IAudioStream audio);
    public native IUserProfile getUserProfile();
    public native boolean nextWakeWord(int frames);
    public native int getWakeWordTimeInFrames();
    public native long getWakeWordTimeMs();
    public native long getProcessedAudioTimeMs();
    public native boolean isFinished();
    public native void revertUserProfile();
    
}
