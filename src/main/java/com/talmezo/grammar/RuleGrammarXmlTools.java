/*
 * Offers two static native calls that produce string forms of a single rule or a whole rule
 * grammar.
 */
package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

public final class RuleGrammarXmlTools extends RefObject {
    public RuleGrammarXmlTools(long r) { super(r); }

    public static native String toString(IRule rule);

    public static native String toString(IRuleGrammar grammar);
}
