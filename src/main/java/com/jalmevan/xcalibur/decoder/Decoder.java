package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.hmm.LabelMap;
import com.jalmevan.xcalibur.hmm.ScoreCache;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.lattice.Lattice;

/**
 * Path search using HMMs and finite state automaton (FSMs)
 *
 *@feature        creates a decoder and performs a lexical path search by
 * using HMMs and evaluating the given FSMs
 *
 */

public class Decoder extends DecoderBase
{
    /**
     * Public native function wrappers
     */

    final public native Fsm getFsm ();

    final public native Fsm getLookaheadFsm ();

    final public native TrellisTree getTrellisTree ();

    // extract best hypo from state paths
    final public native Hypo hypo (float lmweight);
    // enhances a label to a hypotheses lattice
    final public native void label (String inputLabel, LabelMap labelTrans, ScoreCache scoreCache);
    // create lattice from state paths and process frames back, given by fromFrameN (0 = current frame)
    public native Lattice lattice (float lmweight, float threshold, int fromFrameN);
    // create lattice from state paths and process 0 frame back
    public Lattice lattice (float lmweight, float threshold) { return (lattice (lmweight, threshold, 0)); }
    public native void processRegisteredModels (ScoreCache scoreCache);
    public native void registerModels (ScoreCache scoreCache);

    public native float getAutoPunctBeamWidth ();
    public native float getAutoPunctPenalty ();
    public native int getCleanUp ();
    public native int getExpandSkipN ();
    public native int getExpandSkipTopN ();
    public native int getFrameIndex ();
    public native int getLastFinalizedFrame ();
    public native int getTopN ();
    public native boolean getInsertAutoPunctTokens ();

    public native void setAutoPunctBeamWidth (float autoPunctBeamWidth);
    public native void setAutoPunctPenalty (float autoPunctPenalty);
    public native void setAutoPunctTokens (String[] autoPunctTokens);

    public native void setCleanUp (int cleanUp);

    public native void setExpandSkipN (int expandSkipN);
    public native void setExpandSkipTopN (int expandSkipTopN);

    public native void setInsertAutoPunctTokens (boolean insertAutoPunctTokens);
    public native void setTopN (int topN);

    // extract best hypo from state paths
    final public Hypo hypo () { return (hypo (1.0f)); }

    // create lattice with lmweight 1 and process 0 frame back
    public Lattice lattice (float threshold) { return (lattice (1.0f, threshold, 0)); }

    // processes the given feature frame and returns the search status
    public native int process (int frameNumber, FeatureFrame features, ScoreCache features_scorer);

    public native float evaluate (ScoreCache scoreCache);

    public int expand (ScoreCache expandFeatures, int expandSkipN)
    {
        return (expand (expandSkipN));
    } // int expand (ScoreCache expandFeatures, int expandSkipN)

    public native int expand ();

    /**
     * expandSkipN here is a per-call argument, while setExpandSkipN stores a value on the decoder.
     */
    public native int expand (int expandSkipN);

    public int expand (ScoreCache expandFeatures)
    {
        return (expand ());
    } // int expand (ScoreCache expandFeatures)

    public native void prune ();

    public native void propagate ();

    public void propagate (ScoreCache expandFeatures)
    {
        propagate ();
    } // void propagate (ScoreCache expandFeatures)

    public native void finalizeCleanUp ();
    /**
     * Returns an int frame value, as getFrameIndex and getLastFinalizedFrame also do.
     */
    public native int nextFrame ();

    // create a lattice holding only the best path
    public native Lattice top1Lattice (float threshold);

    /**
     * Native object constructors
     */

    // create Decoder with given native object pointer
    public Decoder (long _corePtr)
    {
        // Wraps an existing native decoder; no trellis or FSM is set up from Java.
        super (_corePtr);
    } // Decoder (long corePtr)

    // create Decoder with given path search trellis (already with HMMS etc.) and given lexical FSM
    public Decoder (TrellisTree hamsterTrellis, Fsm fsm)
    {
        // The single FSM is passed twice, so it serves as both the lexical and the lookahead FSM.
        super (Decoder_ (hamsterTrellis, fsm, fsm));
    } // Decoder (TrellisTree hamsterTrellis, Fsm fsm)

    // create Decoder with given path search trellis (already with HMMS etc.) and given lexical and lookahead FSM
    public Decoder (TrellisTree hamsterTrellis, Fsm fsm, Fsm lookahead)
    {
        // The lookahead FSM may differ from the lexical one; getLookaheadFsm returns whichever was
        // given here.
        super (Decoder_ (hamsterTrellis, fsm, lookahead));
    } // Decoder (TrellisTree hamsterTrellis, Fsm fsm, Fsm lookahead)

    /**
     * Returns the native pointer that the constructors hand on to DecoderBase.
     */
    public static native long Decoder_ (TrellisTree hamsterTrellis, Fsm fsm, Fsm lookahead);

} // public class Decoder extends DecoderBase
