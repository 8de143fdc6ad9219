/*
 * Compiles a GrammarSet together with a Vocab into a grammar-set FSM through a native factory and
 * adds getRuleParses, which takes a phrase given as a word array. The nested Descriptor builds one
 * while the XML document is read: it creates the set, registers it on itself when asked, then
 * builds the child nodes against it.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FsmGrammarSet extends FsmGrammarSetBase {
	
	/**
	 * Adopts an existing native handle; both other constructors end here.
	 */
	public FsmGrammarSet(long itf) {
		super(itf);
	}
	
	public FsmGrammarSet(GrammarSet grammarSet, Vocab vocab) {
		this(FsmGrammarSet_(grammarSet, vocab, 0));
	}

	/**
	 * maxNonterminals goes to the native factory unchanged; the two-argument constructor sends 0
	 * in its place.
	 */
	public FsmGrammarSet(GrammarSet grammarSet, Vocab vocab, int maxNonterminals) {
		this(FsmGrammarSet_(grammarSet, vocab, maxNonterminals));
	}
	
	public static native long FsmGrammarSet_(GrammarSet grammarSet, Vocab vocab, int maxNonterminals);
	
	public native RuleParse[] getRuleParses(String[] phrase);
		
	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String name, Attributes attrs, Node parent, Document doc) {
			super(name, attrs, parent, doc);
		}
		@Override
		public final Class getType() {
			return FsmGrammarSet.class;
		}
		/**
		 * Always uses the two-argument constructor, so descriptor-built sets get maxNonterminals
		 * 0. When register is set, the set is registered before buildNodes runs.
		 */
		public Object buildObject(GrammarSet grammarSet, Vocab vocab, boolean register) throws Throwable {
			FsmGrammarSet fgs = new FsmGrammarSet(grammarSet, vocab);
			if (register)
				this.setObject(fgs);
			this.buildNodes(fgs, register);
			return fgs;
		}
	}
}
