package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.hmm.HmmDict;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Functional state machine for trellis representation
 *
 *@description    keeps the lexical tree as a finite state automaton 
 * network including trellis constraints 
 *
 */

public class FsmTrellis extends RefObject
{
    /**
     * Public native function wrappers
     */

    // create a fsm trellis from a given lexical fsm, the dictionary, and trellis constraints connecting the trellis element states
    public FsmTrellis (Fsm lexiconFsm, HmmDict hmmDict, int[] model, int maxDuration)
    {
        // The model array and maxDuration go to the native side unchanged.
        // TrellisTree.createFirstInstCache takes the same Fsm and maxDuration pair and exposes its
        // result as an FsmTrellis.
        super (FsmTrellis_(lexiconFsm, hmmDict, model, maxDuration));
    } // FsmTrellis (Fsm lexiconFsm, HmmDict hmmDict, int[] model, int maxDuration)

    // look ahead for the given depth and return the word ids of the states connected to the loaded fsm
    public native int[] lookAhead (int lookAheadFrameN);

    /**
     * Native object constructor
     */

    // create FSM with given native object pointer
    public FsmTrellis (long _corePtr)
    {
        // Wraps an existing native object; no lexicon, dictionary or constraints are passed.
        super (_corePtr);
    } // FsmTrellis (long corePtr)

    /**
     * Returns the native pointer that the public constructor hands to RefObject.
     */
    public static native long FsmTrellis_ (Fsm lexiconFsm, HmmDict hmmDict, int[] model, int maxDuration);

} // public class FsmTrellis extends RefObject
