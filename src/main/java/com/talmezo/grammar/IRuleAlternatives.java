package com.talmezo.grammar;

/**
 * Collects rules considered alternates; optional weights are assigned
 * to the alternatives which match the members of the Rules array.
 */
public class IRuleAlternatives extends IRule {

    public IRuleAlternatives(long reference) { super(reference); }

    public native IRule[] getRules();

    public native float[] getWeights();

    public native void setRules(IRule[] rb);

    /**
     * Weight i applies to rule i of getRules(), so both arrays line up by position.
     */
    public native void setWeights(float[] weights);
}
