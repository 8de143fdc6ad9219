package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.hmm.LabelIterator;
import com.jalmevan.xcalibur.hmm.ScoreCache;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.lattice.Lattice;

/**
 * Holds a result
 *
 *@description    holds a result (decoder and lexical fsm)
 *@feature        provides access to the part of the decoding information which 
 * is enough to find decoder, lattice and hypothesis
 *
 */

public class ResultContainer extends RefObject
{
    /**
     * Wraps an existing native container; the other constructor builds one from a decoder, score
     * cache, hypo and lmweight.
     */
    public ResultContainer (long _corePtr)
    {
        super (_corePtr);
    } // ResultContainer (long corePtr)

    //creates a new container for a given decoder
    public ResultContainer (DecoderBase decoder, ScoreCache scoreCache, Hypo hypo, float lmweight)
    {
        // The decoder is typed as DecoderBase, so getDecoder also returns DecoderBase.
        // Decoder-only methods need a cast.
        super (ResultContainer_(decoder, scoreCache, hypo, lmweight));
    } // ResultContainer (DecoderBase decoder, ScoreCache scoreCache, Hypo hypo, float lmweight)

    public native float exitCostWeight ();

    public native DecoderBase getDecoder ();

    public native Fsm getFsm ();

    public native Hypo getHypo ();

    public native LabelIterator getLabel ();

    /**
     * Takes an lmweight like the constructor, so a lattice can be drawn with a weight other than
     * the stored one.
     */
    public native Lattice getLattice (float lmweight, int frameN);

    public native int getLastFinalizedFrame ();

    /**
     * Sets a frame count back from the current frame.
     */
    public native void setResultFrameN (int backframeN);

    public static native long ResultContainer_ (DecoderBase decoder, ScoreCache scoreCache, Hypo hypo, float lmweight);

} // public class ResultContainer extends RefObject
