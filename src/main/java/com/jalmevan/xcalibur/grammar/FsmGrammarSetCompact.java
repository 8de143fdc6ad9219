/*
 * Derives another grammar-set FSM from an existing FsmGrammarSetBase by passing it to a native
 * factory, and keeps all the base-class queries. Its Descriptor makes one from the object given to
 * buildObject as parse.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FsmGrammarSetCompact extends FsmGrammarSetBase {

	public FsmGrammarSetCompact(long itf) {
		super(itf);
	}
	
	/**
	 * The parameter is typed on the base class, so FsmGrammarSet, FsmGrammarSetDet or another
	 * compact set can all be given here.
	 */
	public FsmGrammarSetCompact(FsmGrammarSetBase fsmGrammarSet) {
		this(FsmGrammarSetCompact_(fsmGrammarSet));
	}
	
	public static native long FsmGrammarSetCompact_(FsmGrammarSetBase fsmGrammarSet);
	
	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String name, Attributes attrs, Node parent, Document doc) {
			super(name, attrs, parent, doc);
		}
		@Override
		public final Class getType() {
			return FsmGrammarSetCompact.class;
		}
		/**
		 * When register is set, the compact set is registered on this descriptor before buildNodes
		 * runs for the child nodes.
		 */
		public Object buildObject(FsmGrammarSetBase parse, boolean register) throws Throwable {
			FsmGrammarSetCompact fgs = new FsmGrammarSetCompact(parse);
			if (register)
				this.setObject(fgs);
			this.buildNodes(fgs, register);
			return fgs;
		}
	}
}
