/*
 * Native-backed grammar read from either an ObjectInputStream or a file name, in both cases
 * against a given CFGTokenVocab, with string-table, token-vocabulary and copy access like
 * RuleGrammar. toString() passes this object to the static native toString(IRuleGrammar), and a
 * second static overload renders a single IRule.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleGrammar;
import com.talmezo.grammar.IRuleGrammarAbnf;

public class RuleGrammarAbnf extends IRuleGrammarAbnf {
	
	public RuleGrammarAbnf(long itf) {
		super(itf);
	}
	
	public RuleGrammarAbnf(ObjectInputStream stream, CFGTokenVocab tokenVocab) {
		this(RuleGrammarAbnf_(stream, tokenVocab));
	}
	
	public static native long RuleGrammarAbnf_(ObjectInputStream stream, CFGTokenVocab tokenVocab);
	
	public RuleGrammarAbnf(String fileName, CFGTokenVocab tokenVocab) {
		this(RuleGrammarAbnf_(fileName, tokenVocab));
	}
	
	public static native long RuleGrammarAbnf_(String fileName, CFGTokenVocab tokenVocab);
	
	public native CFGTagVocab getStringTable();
    
    public native CFGTokenVocab getTokenVocab();
    
    public native IRuleGrammar copy(CFGTokenVocab newTokenVocab, boolean suppressEpsilonRules);
    
	public static native String toString(IRuleGrammar grammar);
    
	/**
	 * Routes the instance toString to the static native renderer, so string concatenation of this
	 * grammar yields that rendered text.
	 */
	@Override
	public String toString() {
		return RuleGrammarAbnf.toString(this);
	}
	
	public static native String toString(IRule rule);
}
