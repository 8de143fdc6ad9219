/*
 * Static native factory that builds a voice activity detector from feature size and window, decode
 * samples, and two silence settings.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public final class VoiceActivityDetectorFeatVoiceFactory extends RefObject
{
	public static native IVoiceActivityDetector construct(int featureSize, int featureWindow, int decodeSamples, int maxSil, int recoverSil);
	
	public VoiceActivityDetectorFeatVoiceFactory(long ptr)
    {
        super(ptr);
    }
}
