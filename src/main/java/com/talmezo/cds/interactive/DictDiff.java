package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * This class represents a difference of a UserWord.
 */
public class DictDiff extends RefObject
{
    public enum DiffOp {
        // Note for Java programmers: Java numbers enum constants implicitly in the
        // order of definition starting from zero. intValue() reports the explicit
        // integer value associated with each constant instead.
        UNDEFINED        (0),
        REMOVE           (1),
        ENABLE           (2),
        DISABLE          (3),
        DEFINE           (4);

        public final int value_;
        DiffOp(int value) { this.value_ = value; }
        public int intValue() { return value_; }
    }

    public DictDiff (long peer)
    {
        super (peer);
    }
    
    public DictDiff ()
    {
        super (DictDiff_ ());
    }
    
    public static native long DictDiff_ ();

    /**
     * The operation is the int from DiffOp.intValue(); for example, DEFINE is 4.
     * getDiffOperationText returns a text form from native code.
     */
    public native int getDiffOperation();
    public native void setDiffOperation(int operation);

    public native UserWord getWord();
    public native void setWord(UserWord word);

    public native String getInternalForm();
    public native void setInternalForm(String internalForm);

    public native String getDiffOperationText();
}
