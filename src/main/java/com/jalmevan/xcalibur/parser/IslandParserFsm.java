/*
 * Exposes a native island parser built from an utterance Fsm that returns FsmIslandPath arrays.
 * Only the one-argument fsmParse overloads have Java bodies, and each forwards to its native twin
 * with compactResults set to true, so uncompacted paths need the two-argument forms.
 */
package com.jalmevan.xcalibur.parser;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.fsm.FsmIslandPath;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class IslandParserFsm extends RefObject {
	public IslandParserFsm(Fsm utteranceFsm) {
		super(IslandParserFsm_(utteranceFsm));
	}
	/**
	 * Adopts an existing native handle; IslandParserFsmGrammarSet uses it to bypass the Fsm
	 * factory.
	 */
	public IslandParserFsm(long handle) {
		super(handle);
	}
       
        public FsmIslandPath [] fsmParse(final String[] tokens) {return fsmParse(tokens, true);}
        public FsmIslandPath [] fsmParse(final String utterance) {return fsmParse(utterance, true);}
        public native FsmIslandPath [] fsmParse(final String[] tokens, boolean compactResults);
        public native FsmIslandPath [] fsmParse(final String utterance, boolean compactResults);
        public native Vocab getVocab();
        public native String getWildcardToken();
        public native float getWildcardCost();
        public native void setWildcardToken(final String token, final float cost);
        public native void unsetWildcardToken();
        public static native long IslandParserFsm_(Fsm utteranceFsm);
}
