package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.grammar.IGrammarSet;

public final class GraphFactory extends RefObject {
	public GraphFactory(long addr) {
		super(addr);
	}

	/**
	 * Builds an IGraph from a grammar set against dict. Every arc word in the resulting graph has
	 * to exist in that dictionary.
	 */
	public static native IGraph convertGrammarSet(IGrammarSet grammarSet, IDictionary dict);

	/**
	 * Construct a blank graph
	 * 
	 * @param dict dictionary that defines the vocabulary that the finite state machine
	 * 		can represent.
	 * 
	 * @see IGraph
	 */
	public static native IGraph construct(IDictionary dict);
}
