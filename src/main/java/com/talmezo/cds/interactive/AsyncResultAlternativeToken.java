package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class AsyncResultAlternativeToken extends RefObject {
    /**
     * Constants cross into native code as intValue(); the public constructor only ever sends
     * UNKNOWN, which is 2.
     */
    public enum QuoteType {
        // Note for Java programmers: Java numbers enum constants implicitly in the
        // order of definition starting from zero. intValue() reports the explicit
        // integer value associated with each constant instead.
        LEFT             (0),
        RIGHT            (1),
        UNKNOWN          (2);
        
        public final int value_;
        QuoteType(int value) { this.value_ = value; }
        public int intValue() { return value_; }
    }

    /**
     * Wraps a handle that native code already produced.
     */
    public AsyncResultAlternativeToken (long handle)
    {
        super (handle);
    }

    public AsyncResultAlternativeToken (String text, int startTime, int endTime, String commandId, boolean bRelevant)
    {
        // This constructor always passes QuoteType.UNKNOWN, so a LEFT or RIGHT token can only come
        // from a handle made by native code.
        super (AsyncResultAlternativeToken_ (text, startTime, endTime, commandId, bRelevant, QuoteType.UNKNOWN.intValue()));
    }

    public static native long AsyncResultAlternativeToken_ (String text, int startTime, int endTime, String commandId, boolean bRelevant, int quoteType);

    public native String getText();
    public native int getStartTime();
    public native int getEndTime();
    public native String getCommandId();
    public native boolean getRelevant();
    @Override
    public native String toString();
}
