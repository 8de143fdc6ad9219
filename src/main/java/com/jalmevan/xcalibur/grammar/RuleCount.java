/*
 * Native-backed rule that pairs an IRule with an int count, both set at construction and
 * changeable through setRule and setCount.
 */
package com.jalmevan.xcalibur.grammar;

import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleCount;

public class RuleCount extends IRuleCount {
	
	public RuleCount(long itf) {
		super(itf);
	}
	
	public RuleCount(IRule rule, int count) {
		this(RuleCount_(rule, count));
	}
	public static native long RuleCount_(IRule rule, int count);
	
	/**
	 * Named count values for the constructor and setCount; 2, 3 and 4 go to native code as-is.
	 */
	public static final int OPTIONAL      = 2;
	public static final int ONCE_OR_MORE  = 3;
	public static final int ZERO_OR_MORE  = 4;
	
	@Override
	public native void   setRule(IRule rule);
	
	@Override
	public native IRule  getRule();
	
	@Override
	public native void   setCount(int count);
	
	@Override
	public native int    getCount();
}
