package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Base class for a decoding object
 *
 */

public class DecoderBase extends RefObject
{
    /**
     * Constants
     */
    final public static int BOTH = 1;
    /**
     * The three mode constants are 1 to 3, so 0 is never one of them.
     */
    final public static int FILLER_ONLY = 2;
    final public static int WORD_ONLY = 3;

    /**
     * Native object constructor
     */

    // create with given native object pointer
    public DecoderBase (long _corePtr)
    {
        super (_corePtr);
    } // DecoderBase (long corePtr)

    /**
     * Both backtrace queries take the same lmweight and backFrameN pair, so a frame count and a
     * score can be read for one backtrace.
     */
    public native int    bestBacktraceFrameN (float lmweight, int backFrameN);
    public native float  bestBacktraceScore  (float lmweight, int backFrameN);

} // public class DecoderBase extends RefObject
