package com.jalmevan.xcalibur.audio;

import com.talmezo.audio.IVoiceActivityDetector;

/**
 * Voice activity detector built around an IVoiceActivityDetectorStreamSegmenter.
 */
public class VoiceActivityDetectorStreamFramework extends IVoiceActivityDetector {

    /**
     * The only constructor takes a handle, so every instance wraps a native detector that already
     * exists.
     */
    public VoiceActivityDetectorStreamFramework( long handle ) {
        super( handle );
    }
    
    /**
     * @return The internal IVoiceActivityDetectorStreamSegmenter
     */
    public native IVoiceActivityDetectorStreamSegmenter getSegmenter();
    
    
}
