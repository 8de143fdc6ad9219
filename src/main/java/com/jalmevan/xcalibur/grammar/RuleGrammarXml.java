package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleGrammar;
import com.talmezo.grammar.IRuleGrammarXml;

/**
 * Java peer of a native XML rule grammar. Constructors obtain a native handle from the static
 * factories. The long constructor wraps an existing handle.
 */
public class RuleGrammarXml extends IRuleGrammarXml {

    public RuleGrammarXml(ObjectInputStream objectinputstream, CFGTokenVocab cfgtokenvocab)
    {
		super(RuleGrammarXml_(objectinputstream, cfgtokenvocab));		
    }
    public RuleGrammarXml(long RuleGrammarXml_)
    {
		super(RuleGrammarXml_);		
    }
    public RuleGrammarXml(String s, CFGTokenVocab cfgtokenvocab)
    {
		super(RuleGrammarXml_(s, cfgtokenvocab));
    }
    public static native long RuleGrammarXml_( ObjectInputStream objectinputstream, CFGTokenVocab cfgtokenvocab );
    public static native long RuleGrammarXml_( String s, CFGTokenVocab cfgtokenvocab );
    public native IRuleGrammar copy(CFGTokenVocab cfgtokenvocab, boolean flag);
    public native CFGTokenVocab getTokenVocab();
    public native CFGTagVocab getStringTable();
	public static native String toString(IRuleGrammar rulegrammar);
	public static native String toString(IRule rule);
	/**
	 * Delegates to the static native overload.
	 */
	@Override
	public String toString() {return toString(this);}
}
