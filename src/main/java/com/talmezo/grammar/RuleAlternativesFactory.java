/*
 * Offers two static native builders for an IRuleAlternatives: one takes an array of alternative
 * rules alone, the other also takes a float weight array.
 */
package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/** Builds an alternatives rule, optionally with weights. */
public final class RuleAlternativesFactory extends RefObject {
    public RuleAlternativesFactory(long r) { super(r); }

    public static native IRuleAlternatives construct(IRule[] alternatives);

    public static native IRuleAlternatives construct(IRule[] alternatives,
        float[] weights);
}
