/*
 * Builds a grammar-set FSM from a GrammarSet and a Vocab through its own native factory and has no
 * Descriptor. As in FsmGrammarSet, the two-argument constructor sends maxNonterminals 0.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.word.Vocab;

public class FsmGrammarSetDet extends FsmGrammarSetBase {
	
	public FsmGrammarSetDet(long itf) {
		super(itf);
	}
	
	public FsmGrammarSetDet(GrammarSet grammarSet, Vocab vocab) {
		this(FsmGrammarSetDet_(grammarSet, vocab, 0));
	}

	public FsmGrammarSetDet(GrammarSet grammarSet, Vocab vocab, int maxNonterminals) {
		this(FsmGrammarSetDet_(grammarSet, vocab, maxNonterminals));
	}
	
	public static native long FsmGrammarSetDet_(GrammarSet grammarSet, Vocab vocab, int maxNonterminals);
}
