package com.talmezo.grammar;

/**
 * Specifies a minimum or maximum number of times a rule must be spoken
 * for its parent rule to be satisfied.
 */
public class IRuleCount extends IRule {

    public IRuleCount(long reference) { super(reference); }

    public native int getCount();

    /**
     * The iteration limits are shorts, so the setters accept only -32768 to 32767, while the count
     * is an int.
     */
    public native short getMaxIterations();

    public native short getMinIterations();

    public native IRule getRule();

    public native void setCount(int count);

    public native void setMaxIterations(short max);

    public native void setMinIterations(short min);

    public native void setRule(IRule ruleb);
}
