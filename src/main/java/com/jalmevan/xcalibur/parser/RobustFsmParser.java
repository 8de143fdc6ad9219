/*
 * Thin Java handle over a native robust parser that matches an utterance, given as an Fsm, a token
 * array or a string, against a grammar Fsm and returns FsmPath arrays. Every method except the
 * constructors is native. The setters pass skip, insert and substitute costs, anchor-pruning
 * settings and the backpointer reference-counting switch to the native object.
 */
package com.jalmevan.xcalibur.parser;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.fsm.FsmPath;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

/** This is a "thin" wrapper around the underlying native implementation. */
public class RobustFsmParser extends RefObject {
    /**
     * The grammar Fsm goes to the static factory, whose long result becomes the handle.
     */
    public RobustFsmParser(Fsm grammar) {
        super(RobustFsmParser_(grammar));
    }

    public static native long RobustFsmParser_(Fsm grammar);

    public native Vocab getVocab();

    public native FsmPath [] fsmParse(Fsm tokenizedUtterance);

    public native FsmPath [] fsmParse(String[] tokens);

    public native FsmPath [] fsmParse(String utterance);

    public native void setSkippable(int tokenIndex, float cost);

    public native void setSkippable(String word, float cost);

    public native void setSkippable(float cost);

    public native void setInsertable(float cost);

    public native void setSubstitutable(float cost);

    public native void setUseAnchorPruning(boolean ap);

    public RobustFsmParser(long handle)
    {
        super(handle);
    }

    public native void reset();

    public native void setAnchorPruningParameters(int maxHops, int numAnchors);

    public native void setInsertable(String word, float cost);

    public native void setInsertable(int tokenIndex, float cost);

    public native void setUseBackpointerReferenceCounting(boolean ref);
}
