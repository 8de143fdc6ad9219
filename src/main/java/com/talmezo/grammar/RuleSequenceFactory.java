package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/** Builds a sequence rule from the given rules. */
public final class RuleSequenceFactory extends RefObject {
    /**
     * Only wraps a reference; construct is static.
     */
    public RuleSequenceFactory(long r) { super(r); }

    public static native IRuleSequence construct(IRule[] body);
}
