package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public final class RecorderFactory extends RefObject
{
	/**
	 * Single-channel shortcut that passes a channel count of 1 to constructMultiChannel.
	 */
	public static IRecorder construct(int type, int sampleRate, int bufferLengthMsec, boolean trackEvents)
	{
		return constructMultiChannel( 1, type, sampleRate, bufferLengthMsec, trackEvents);
	}
	// sample rate and buffer length left at 0
	public static IRecorder construct(int type, boolean trackEvents)
	{
		return constructMultiChannel( 1, type, 0, 0, trackEvents);
	}

	/**
	 * Takes the channel count first. Both construct overloads above always pass 1 here.
	 */
	public static native IRecorder constructMultiChannel(int channelCount, int type, int sampleRate, int bufferLengthMsec, boolean trackEvents);

	public static native void setRecordingDevices(String[] devices);
	public static native String[] getRecordingDevices();
	public static native String[] getAvailableRecordingDevices();
	
    public RecorderFactory(long ptr)
    {
        super(ptr);
    }
};
