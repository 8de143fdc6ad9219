package com.talmezo.grammar;

/** Collects rules that need to be spoken in order. */
public class IRuleSequence extends IRule {

    public IRuleSequence(long reference) { super(reference); }

    public native IRule[] getRules();

    /**
     * The order of the array is the order in which the rules must be spoken.
     */
    public native void setRules(IRule[] rb);
}
