package com.talmezo.grammar;

/** Specifies a reference to a rule in a grammar. */
public class IRuleName extends IRule {

    public IRuleName(long reference) { super(reference); }

    public native String getGrammarName();

    /**
     * Only the grammar name and simple name can be set; getRuleName has no setter.
     */
    public native String getRuleName();

    public native String getSimpleRuleName();

    public native void setGrammarName(String name);

    public native void setSimpleRuleName(String name);
}
