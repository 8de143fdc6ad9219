package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/** Builds a rule that attaches the given tag to a rule. */
public final class RuleTagFactory extends RefObject {
    /**
     * Only wraps a reference; construct is static.
     */
    public RuleTagFactory(long r) { super(r); }

    public static native IRuleTag construct(IRule body, String tag);
}
