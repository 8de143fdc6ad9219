/*
 * Base Java wrapper around a native audio stream handle, exposing start time, frame rate, frame
 * skipping, availability, activity and channel count as native calls.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public class IAudioStream extends RefObject
{
    public IAudioStream(long ptr)
    {
        super(ptr);
    }

    public native long getStartTime();

    public native int getFrameRate();
    public native int skipFrames(int n);
    public native int available();
    public native boolean isActive();
    public native int getChannelN();
};
