/*
 * Native-backed alternatives rule that holds an array of IRule with optional float weights, plus a
 * parsed index and per-index counting through update, accu and clearCounts. Constructors build it
 * empty, from one rule, from an array, or from an array with weights.
 */
package com.jalmevan.xcalibur.grammar;

import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleAlternatives;

public class RuleAlternatives extends IRuleAlternatives {
	
	public RuleAlternatives(long itf) {
		super(itf);
	}
	
	public RuleAlternatives() {
		this(RuleAlternatives_());
	}
	public static native long RuleAlternatives_();
	
	public RuleAlternatives(IRule rule) {
		this(RuleAlternatives_(rule));
	}
	public static native long RuleAlternatives_(IRule rule);
	
	public RuleAlternatives(IRule[] rules) {
		this(RuleAlternatives_(rules));
	}
	public static native long RuleAlternatives_(IRule[] rules);
	
	/**
	 * A null weights array is replaced by an empty one before the native call, so new
	 * RuleAlternatives(rules, null) passes a float[0] and the factory never gets null.
	 */
	public RuleAlternatives(IRule[] rules, float[] weights) {
		this(RuleAlternatives_(rules, weights != null ? weights : new float[0]));
	}
	public static native long RuleAlternatives_(IRule[] rules, float[] weights);
	
	@Override
	public native void setRules(IRule[] rules);

	@Override
	public native IRule[] getRules();

	public native void append(IRule r);
	
	@Override
	public native void setWeights(float[] weights);

	@Override
	public native float[] getWeights();

	public native int getParsedIndex();

	public native void setParsedIndex(int index);

	public native void clearCounts();

	public native void update(int index);

	public native void accu(int index);
}
