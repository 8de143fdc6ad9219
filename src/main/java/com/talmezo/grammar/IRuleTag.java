package com.talmezo.grammar;

/** Attaches a tag to a rule. */
public class IRuleTag extends IRule {

    /**
     * Holds exactly one rule and one tag string.
     */
    public IRuleTag(long reference) { super(reference); }

    public native IRule getRule();

    public native String getTag();

    public native void setRule(IRule rb);

    public native void setTag(String tag);

}
