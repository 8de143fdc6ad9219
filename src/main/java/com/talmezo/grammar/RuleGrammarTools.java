package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/** Collects the tags and tokens of a rule. */
public final class RuleGrammarTools extends RefObject {
    /**
     * Both methods accept any IRule subtype.
     */
    public RuleGrammarTools(long r) { super(r); }

    public static native String[] getTags(IRule rule);

    public static native String[] getTokens(IRule rule);
}
