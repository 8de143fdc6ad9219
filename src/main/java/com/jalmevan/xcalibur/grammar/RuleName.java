/*
 * Java side of a native rule name, built empty, from a single name, or from separate package,
 * grammar and rule parts, each through its own static native factory. Static native checks test a
 * whole string or one character for legality, and the accessors return the name in qualified,
 * simple, package and grammar forms, all computed natively.
 */
package com.jalmevan.xcalibur.grammar;

import com.talmezo.grammar.IRuleName;

public class RuleName extends IRuleName {

	public RuleName(long RuleName_) {		
		super(RuleName_);		
	}
	public RuleName()
	{
		super(RuleName_());
	}
	public static native long RuleName_();
	public RuleName(String name)
	{
		super(RuleName_(name));
	}
	public static native long RuleName_(String name);
	public RuleName(String packagename, String grammarname, String rulename)
	{
		super(RuleName_(packagename, grammarname, rulename));
	}
	public static native long RuleName_( String packagename, String grammarname, String rulename );

    public static native boolean isLegalRuleName(String s);

    public static native boolean isRuleNamePart(char c);

    public native boolean isLegalRuleName();
    public native void setRuleName(String s);
    public native void setRuleName(String s, String s1, String s2);
    public native String getQualifiedRuleName();
    @Override
    public native String getRuleName();
    @Override
    public native String getSimpleRuleName();
    public native String getPackageName();
    public native String getSimpleGrammarName();
    public native String getFullGrammarName();
}
