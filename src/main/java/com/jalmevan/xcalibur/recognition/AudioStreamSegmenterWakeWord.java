/*
 * Adds wake-word timing settings, all in milliseconds, to a native voice-activity stream
 * segmenter; each setter is a native call and nothing is kept on the Java side.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.audio.IVoiceActivityDetectorStreamSegmenter;

public class AudioStreamSegmenterWakeWord extends IVoiceActivityDetectorStreamSegmenter
{
    public AudioStreamSegmenterWakeWord(long handle)
    {
        super(handle);
    }

    public native void setWakeDurationMs(int ms);
    public native void setWarmupWakeWordDetectorMs(int ms);
    public native void setAttackMs(int ms);
    public native void setDiscardMs(int ms);
    public native void setDecodeMs(int ms);

    
}
