package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.recognition.PartialResultTokenSequence;

/**
 * Breaks up partial recognition results into segments containing complete phrasal units.
 */
public class TokenSequenceSegmenter extends RefObject {
    /**
     * Wraps an existing native handle; this class has no constructor that builds a new segmenter.
     */
    public TokenSequenceSegmenter(long handle_) {
        super(handle_);
    }
    
    public native PartialResultTokenSequence assembleSegments(PartialResultTokenSequence[] segments); 

    public native PartialResultTokenSequence[] segmentPartial(PartialResultTokenSequence partial);
}
