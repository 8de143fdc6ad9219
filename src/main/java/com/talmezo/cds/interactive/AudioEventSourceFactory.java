/*
 * Static native queries and settings for the audio devices on the machine: the recording and
 * playback devices that are available, the candidate lists for each, full-name lookup and a
 * Bluetooth check. The class is final and only wraps a peer that already exists.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public final class AudioEventSourceFactory extends RefObject
{
    public AudioEventSourceFactory (long peer)
    {
        super (peer);
    }
    
    public static native String[] getAvailableRecordingDevices();

    public static native String[] getAvailablePlaybackDevices();
    
    public static native String getFullRecordingDeviceName(String deviceName);

    /**
     * Sets the recording candidate list that getRecordingDeviceCandidates reads back; the playback
     * pair below works the same way.
     */
    public static native void setRecordingDeviceCandidates (String[] candidates);
    
    public static native String[] getRecordingDeviceCandidates();
    
    public static native void setPlaybackDeviceCandidates (String[] candidates);
    
    public static native String[] getPlaybackDeviceCandidates();
    
    public static native boolean isBluetoothDevice(String deviceName);
}
