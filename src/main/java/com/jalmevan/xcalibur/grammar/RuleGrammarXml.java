/*
 * Wraps a natively implemented XML rule grammar. Constructors build one from a binary object
 * stream or a string plus a token vocabulary through static native factories, or wrap an existing
 * long value. Copying, vocabulary access and both static toString forms are native, and the
 * instance toString passes this object to the static toString(IRuleGrammar).
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleGrammar;
import com.talmezo.grammar.IRuleGrammarXml;

public class RuleGrammarXml extends IRuleGrammarXml {

    public RuleGrammarXml(ObjectInputStream in, CFGTokenVocab tokenVocab)
    {
		super(RuleGrammarXml_(in, tokenVocab));		
    }
    public RuleGrammarXml(long RuleGrammarXml_)
    {
		super(RuleGrammarXml_);		
    }
    public RuleGrammarXml(String s, CFGTokenVocab tokenVocab)
    {
		super(RuleGrammarXml_(s, tokenVocab));
    }
    public static native long RuleGrammarXml_( ObjectInputStream in, CFGTokenVocab tokenVocab );
    public static native long RuleGrammarXml_( String s, CFGTokenVocab tokenVocab );
    public native IRuleGrammar copy(CFGTokenVocab tokenVocab, boolean flag);
    public native CFGTokenVocab getTokenVocab();
    public native CFGTagVocab getStringTable();
	public static native String toString(IRuleGrammar rulegrammar);
	public static native String toString(IRule rule);
	@Override
	public String toString() {return toString(this);}
}
