/*
 * Attaches a tag string to a rule in a native object. The rule and tag can be read and replaced,
 * and toString is native.
 */
package com.jalmevan.xcalibur.grammar;

import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleTag;

public class RuleTag extends IRuleTag {

	public RuleTag(long RuleTag_) {		
		super(RuleTag_);		
	}	

	public RuleTag(IRule rule, String tag)
	{
		super(RuleTag_(rule, tag));
	}	
    public static native long RuleTag_( IRule rule, String tag );

    @Override
    public native String toString();
    @Override
    public native void setRule(IRule rule);
    @Override
    public native void setTag(String tag);
    @Override
    public native IRule getRule();
    @Override
    public native String getTag();
}
