/*
 * Java front for a native island parser over an IGrammarSet; all behaviour lives in native
 * methods, and the Java code only routes a handle into RefObject.
 */
package com.jalmevan.xcalibur.parser;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;
import com.talmezo.grammar.IGrammarSet;
import com.talmezo.grammar.IRuleParse;

public class IslandParser extends RefObject {
        /**
         * The factory runs inside the super call because Java allows no statement before it; the
         * returned long becomes this object's handle.
         */
        public IslandParser(IGrammarSet grammarSet) {
		super(IslandParser_(grammarSet));
	}
	public IslandParser(long handle) {
		super(handle);
	}
        
        public native IRuleParse parse(final String[] tokens);
        public native IRuleParse parse(final String utterance);
        public native Vocab getVocab();
        public native String getWildcardToken();
        public native float getWildcardCost();
        public native boolean isActive();
        public native void setActive(boolean on);
        public native void setWildcardToken(final String token, final float cost);
        public native void unsetWildcardToken();
        public static native long IslandParser_(IGrammarSet grammarSet);
}
