package com.talmezo.grammar;

/**
 * Denotes that a rule is part of the parse tree of the result, the IRule
 * itself is the contents for a specific part of the tree.
 */
public class IRuleParse extends IRule {

    public IRuleParse(long reference) { super(reference); }

    /**
     * The rule holding this part of the parse; getRuleName gives the name of the rule it belongs
     * to.
     */
    public native IRule getRule();

    public native IRuleName getRuleName();

    public native String[] getTags();

    public native String[] getTokens();

    public native void setRule(IRule rb);

    public native void setRuleName(IRuleName ruleName);
}
