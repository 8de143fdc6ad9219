/*
 * Wraps one static native call that builds an IRuleCount from a single rule and an int count.
 */
package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/** Builds a count rule. */
public final class RuleCountFactory extends RefObject {
    public RuleCountFactory(long r) { super(r); }

    public static native IRuleCount construct(IRule item, int count);
}
