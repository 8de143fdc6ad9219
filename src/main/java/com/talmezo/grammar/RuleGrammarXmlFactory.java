/*
 * Offers static native entry points that create an empty XML grammar by name or load one. A
 * grammar can be loaded from a serialized object stream, from an input stream with a name and
 * language, or by grammar name. Each call takes an IGrammarSet.
 */
package com.talmezo.grammar;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/** Builds and loads XML rule grammars. */
public final class RuleGrammarXmlFactory extends RefObject {

    public RuleGrammarXmlFactory(long r) { super(r); }

    /**
     * @return a new XML grammar.
     */
    public static native IRuleGrammarXml construct(String grammarName, IGrammarSet set);

    /**
     * Unlike the ABNF loadObject, the boolean here is named disposeOnExit.
     */
    public static native IRuleGrammarXml loadObject(ObjectInputStream os, boolean disposeOnExit, IGrammarSet set);

    /**
     * This loader takes a language and a computeRuleTerminals flag, where the name-based loader
     * takes tagsAreRuleNames.
     */
    public static native IRuleGrammarXml loadXml(IInputStream input, String name, String language,
        boolean computeRuleTerminals, IGrammarSet set);

    public static native IRuleGrammarXml loadXml(String grammarName, boolean tagsAreRuleNames, IGrammarSet set);
}
