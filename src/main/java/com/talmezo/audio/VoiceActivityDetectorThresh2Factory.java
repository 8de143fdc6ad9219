package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Static native factory that builds a voice activity detector from speech and silence thresholds
 * plus minimum, tail, head and frame lengths.
 */
public final class VoiceActivityDetectorThresh2Factory extends RefObject
{
	public static native IVoiceActivityDetector construct(float speechThreshold, float silThreshold, int minLength, int tailLength, int headLength, int frameSize);
	
	public VoiceActivityDetectorThresh2Factory(long ptr)
    {
        super(ptr);
    }
}
