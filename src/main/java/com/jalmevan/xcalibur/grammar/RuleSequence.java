/*
 * Native ordered sequence of rules, created empty, from one rule, from a rule array, or from token
 * strings, each through a matching static native factory. Rules can be replaced as a whole array
 * or at an index, inserted at an index, or appended singly or as an array.
 */
package com.jalmevan.xcalibur.grammar;

import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleSequence;

public class RuleSequence extends IRuleSequence {

	public RuleSequence(long RuleSequence_) {		
		super(RuleSequence_);		
	}	

    public RuleSequence() {
        super(RuleSequence_());
    }
    public static native long RuleSequence_( );

    public RuleSequence(IRule rule) {
        super(RuleSequence_(rule));
    }
    public static native long RuleSequence_( IRule rule);

 	public RuleSequence(IRule[] rules)
	{
		super(RuleSequence_(rules));
	}	
    public static native long RuleSequence_( IRule rule[] );

 	public RuleSequence(String[] tokens)
	{
		super(RuleSequence_(tokens));
	}	
    public static native long RuleSequence_( String token[] );

    @Override
    public native IRule[] getRules();
    @Override
    public native void setRules(IRule[] rules);
    public native void setRule(int index, IRule rule);
    public native void insert(IRule rule, int index);
    public native void append(IRule rule);
    public native void append(IRule[] rules);
}
