package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Converts JSGF rules and grammars to strings and holds the path used for
 * JSGF grammar lookups.
 */
public final class RuleGrammarJsgfTools extends RefObject {
    /**
     * The grammar path is static, so one value is shared by every caller.
     */
    public RuleGrammarJsgfTools(long r) { super(r); }

    /** Returns the path used for JSGF lookups. */
    public static native String getGrammarPath();

    /** Parses a rule from the given JSGF text. */
    public static native IRule ruleForJsgf(String rule);

    /** Sets the path used for JSGF lookups. */
    public static native void setGrammarPath(String pathname);

    /**
     * Delegates to the native toString(IRule) and returns the same string.
     */
    public static String toJsgfString(IRule rule) {
        return toString(rule);
    }

    /**
     * Delegates to the native toString(IRuleGrammar) and returns the same string.
     */
    public static String toJsgfString(IRuleGrammar grammar) {
        return toString(grammar);
    }

    public static native String toString(IRule rule);

    public static native String toString(IRuleGrammar grammar);
}
