/*
 * Island parser built from an FsmGrammarSet, adding native IRuleParse parse methods to the
 * inherited fsmParse and wildcard calls.
 */
package com.jalmevan.xcalibur.parser;

import com.jalmevan.xcalibur.grammar.FsmGrammarSet;
import com.talmezo.grammar.IRuleParse;

public class IslandParserFsmGrammarSet extends IslandParserFsm {
    public IslandParserFsmGrammarSet(FsmGrammarSet grammarSet) {
		// Goes through IslandParserFsm(long), so IslandParserFsm_ is not called.
		super(IslandParserFsmGrammarSet_(grammarSet));
	}
	public IslandParserFsmGrammarSet(long handle) {
		super(handle);
	}
       
        public native IRuleParse parse(final String[] tokens);
        public native IRuleParse parse(final String utterance);
        public static native long IslandParserFsmGrammarSet_(FsmGrammarSet grammarSet);
}
