package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.recognition.PartialResultTokenSequence;

public class WfnMapping extends RefObject {
    public WfnMapping(long handle_) {
        super(handle_);
    }

    public WfnMapping(String wf_, String of_, String leftContext_, String rightContext_, int capitalizationHint_, int spacingHint_, String name_) {
        // The native factory receives every argument in order and returns the handle kept by
        // RefObject.
        super(WfnMapping_(wf_, of_, leftContext_, rightContext_, capitalizationHint_, spacingHint_, name_));
    }
    public static native long WfnMapping_(String wf_, String of_, String leftContext_, String rightContext_, int capitalizationHint_, int spacingHint_, String name_);

    /** Trigger method for output filtering. This method searches words_
     * for an output phrase which maps to this object, and if found, implements
     * the mapping.
     */
    public native void apply(PartialResultTokenSequence words_);

    /**
     * The getters read from the native mapping, so they reflect values given at construction.
     */
    public native int getCapitalizationHint();

    public native String getLeftContext();

    public native String getName();

    public native String getRightContext();

    public native int getSpacingHint();

    public native String getSpokenForm();

    public native String getWrittenForm();

    @Override
    public native String toString();
}
