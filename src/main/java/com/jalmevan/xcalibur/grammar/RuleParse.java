/*
 * Pairs a rule name with a rule in a native object created by RuleParse_, or wraps an existing
 * long value. Its getters, setters and token and tag arrays are all native, as the IRuleParse
 * overrides.
 */
package com.jalmevan.xcalibur.grammar;

import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleName;
import com.talmezo.grammar.IRuleParse;

public class RuleParse extends IRuleParse {

	public RuleParse(long RuleParse_) {		
		super(RuleParse_);		
	}	

	public RuleParse(IRuleName rulename, IRule rule)
	{
		super(RuleParse_(rulename, rule));
	}	
    public static native long RuleParse_( IRuleName rulename, IRule rule );

    @Override
    public native void setRule(IRule rule);
    @Override
    public native void setRuleName(IRuleName rulename);
    @Override
    public native IRule getRule();
    @Override
    public native IRuleName getRuleName();
    @Override
    public native String[] getTokens();
    @Override
    public native String[] getTags();
}
