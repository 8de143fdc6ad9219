/*
 * Static native factory that builds a voice activity detector from event size, event window and
 * trailing silence, plus a newVad flag.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public final class VoiceActivityDetectorGsmFactory extends RefObject
{
	public static native IVoiceActivityDetector construct(int eventSize, int eventWindow, int trailingSil, boolean newVad);
	
	public VoiceActivityDetectorGsmFactory(long ptr)
    {
        super(ptr);
    }
}
