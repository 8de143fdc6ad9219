/*
 * Static native factory that builds a voice activity detector from an event size.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public final class VoiceActivityDetectorBICFactory extends RefObject
{
	public static native IVoiceActivityDetector construct(int eventSize);
	
	public VoiceActivityDetectorBICFactory(long ptr)
    {
        super(ptr);
    }
}
