/*
 * Native-backed named rule grammar, which can be bound to a CFGTokenVocab at construction. It
 * offers serialization, a string table and token vocabulary, copying onto another token
 * vocabulary, and enabling either the whole grammar or a listed set of rule names. toStringDebug
 * is a static native helper that renders any IRule.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleGrammar;

public class RuleGrammar extends IRuleGrammar {
	
	public RuleGrammar(long itf) {
		super(itf);
	}
	
	public RuleGrammar(String name) {
		this(RuleGrammar_(name));
	}
	public static native long RuleGrammar_(String name);
	
	public RuleGrammar(String name, CFGTokenVocab tokenVocab) {
		this(RuleGrammar_(name, tokenVocab));
	}
	public static native long RuleGrammar_(String name, CFGTokenVocab tokenVocab);
	
	@Override
	public native void saveObject(ObjectOutputStream stream);
	
    public native CFGTagVocab getStringTable();
    
    public native CFGTokenVocab getTokenVocab();
    
    /**
     * The target vocabulary and the suppressEpsilonRules flag go straight to native code, and the
     * result is typed as IRuleGrammar, not RuleGrammar.
     */
    public native IRuleGrammar copy(CFGTokenVocab newTokenVocab, boolean suppressEpsilonRules);
    
    @Override
    public native void setEnabled(boolean enabled);
    
    public native String[] listPublicRuleNames();
    
    public native void setEnabled(String[] ruleNames, boolean enable);
    
    public static native String toStringDebug(IRule rule);
}
