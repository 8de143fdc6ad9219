package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

public final class RuleNameFactory extends RefObject {
    /**
     * Only wraps a reference; construct is static.
     */
    public RuleNameFactory(long r) { super(r); }

    /** Creates a reference to a rule of the named grammar. */
    public static native IRuleName construct(String grammarName, String rule);
}
