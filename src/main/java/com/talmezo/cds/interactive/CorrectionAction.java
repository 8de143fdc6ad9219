package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Object that represents a correction action
 */
public class CorrectionAction extends RefObject
{
    public enum CorrectionActionCode {
        // Note for Java programmers: Java numbers enum constants implicitly in the
        // order of definition starting from zero. intValue() reports the explicit
        // integer value associated with each constant instead.

        UNDEFINED          (0),
        ADD_WORD_KNOWN     (1),
        ADD_WORD_UNKNOWN   (2);

        public final int value_;
        CorrectionActionCode(int value) { this.value_ = value; }
        public int intValue() { return value_; }
    }
    
    public CorrectionAction (long peer)
    {
        super (peer);
    }
    
    public CorrectionAction()
    {
        super (CorrectionAction_ ());
    }
    
    public static native long CorrectionAction_ ();

    /**
     * The code is the int from CorrectionActionCode.intValue(): UNDEFINED 0, ADD_WORD_KNOWN 1,
     * ADD_WORD_UNKNOWN 2.
     */
    public native int getCode();
    public native void setCode (int code);
    public native UserWord getWord();
    public native void setWord (UserWord word);
}
