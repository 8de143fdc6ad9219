package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Static native factory that takes the same six arguments as the Thresh2 factory: speech and
 * silence thresholds, then minimum, tail, head and frame lengths.
 */
public final class VoiceActivityDetectorThreshFactory extends RefObject
{
	public static native IVoiceActivityDetector construct(float speechThreshold, float silThreshold, int minLength, int tailLength, int headLength, int frameSize);
	
	public VoiceActivityDetectorThreshFactory(long ptr)
    {
        super(ptr);
    }
}
