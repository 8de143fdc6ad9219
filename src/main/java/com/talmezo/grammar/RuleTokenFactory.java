package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/** Builds a token rule from the given text. */
public final class RuleTokenFactory extends RefObject {
    /**
     * Only wraps a reference; construct is static.
     */
    public RuleTokenFactory(long r) { super(r); }

    public static native IRuleToken construct(String tex);
}
