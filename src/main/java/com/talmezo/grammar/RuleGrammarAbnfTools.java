/*
 * Offers two static native calls that turn a single rule or a whole rule grammar into a string. An
 * instance only holds a handle.
 */
package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/** Converts rules/grammar objects to ABNF syntax. */
public final class RuleGrammarAbnfTools extends RefObject {
    public RuleGrammarAbnfTools(long r) { super(r); }

    public static native String toString(IRule rule);

    public static native String toString(IRuleGrammar grammar);
}
