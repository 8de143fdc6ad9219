package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.fsm.Fsm;

/**
 * Rescoring state machine
 *
 *@feature        state machine created from a decoder and a given Fsm
 *
 */

public class FsmRescore extends Fsm
{
    /**
     * Public native function wrappers
     */

    // create Fsm from a decoder
    public FsmRescore (Decoder decoder, Fsm cpuFsm)
    {
        // The native side builds the rescoring FSM from the decoder and the given Fsm. The result
        // is an Fsm and can be used wherever one is expected.
        super (FsmRescore_(decoder, cpuFsm));
    } // FsmRescore (Decoder decoder, Fsm cpuFsm)

    /**
     * backFrameN counts frames back from the current one, as in DecoderBase's backtrace methods.
     */
    public native void update (int backFrameN);

    /**
     * Native object constructor
     */

    // create Fsm with given native object pointer
    public FsmRescore (long _corePtr)
    {
        super (_corePtr);
    } // FsmRescore (long corePtr)

    public static native long FsmRescore_ (Decoder decoder, Fsm cpuFsm);

} // public class FsmRescore extends Fsm
