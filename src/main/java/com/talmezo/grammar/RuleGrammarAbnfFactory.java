/*
 * Offers static native entry points that create an empty ABNF grammar by name or load one. A
 * grammar can be loaded from an input stream, by grammar name, or from a serialized object stream.
 * Each call takes an IGrammarSet, and every loader also takes a tagsAsRuleNames flag.
 */
package com.talmezo.grammar;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/** Builds and loads ABNF rule grammars. */
public final class RuleGrammarAbnfFactory extends RefObject {

    public RuleGrammarAbnfFactory(long r) { super(r); }

    public static native IRuleGrammarAbnf construct(String grammarName, IGrammarSet set);

    /**
     * Unlike the name-based loader, this stream loader takes both a grammar name and a separate
     * internal name.
     */
    public static native IRuleGrammarAbnf loadAbnf(IInputStream in, String grammarName,
        String internalName, boolean tagsAsRuleNames, IGrammarSet set);

    public static native IRuleGrammarAbnf loadAbnf(String grammarName,
        boolean tagsAsRuleNames, IGrammarSet set);

    public static native IRuleGrammarAbnf loadObject(ObjectInputStream in,
        boolean tagsAsRuleNames, IGrammarSet set);
}
