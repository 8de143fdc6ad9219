/*
 * Java handle, built only from an existing native pointer, for a native segmenter. Its
 * sensitivity, timeout and user profile can be read and set, and the profile reverted. setState
 * and signalEvent forward a name together with a raw native object pointer.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.recognition.IUserProfile;

public class IVoiceActivityDetectorStreamSegmenter extends RefObject {
    public IVoiceActivityDetectorStreamSegmenter(long nativeObj) {
        super(nativeObj);
    }

    public native float getSensitivity();

    public native int getTimeout();

    public native IUserProfile getUserProfile();

    public native void revertUserProfile();

    public native void setSensitivity(float sensitivity);

    public native void setState(String state, long refObjPtr);

    public native void setTimeout(int timeout);

    public native void setUserProfile(IUserProfile iUserProfile);

    public native void signalEvent(String event, long refObjPtr);
}
