package com.talmezo.grammar;

/** A rule that matches a token. */
public class IRuleToken extends IRule {

    public IRuleToken(long reference) { super(reference); }

    public native String getText();

    /**
     * Replaces the text of the single token this rule holds.
     */
    public native void setText(String text);
}
