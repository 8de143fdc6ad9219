package com.jalmevan.xcalibur.parser;

import com.jalmevan.xcalibur.itf.RefObject;

/** Manages configuration for a CompactGrammarParser */
public class CompactGrammarParserConfig extends RefObject {
    public CompactGrammarParserConfig(long handle)
    {
        super(handle);
    }

    /** If forceAllLevel is true, this will force all levels, even unnamed levels,
      * set in a grammar to be parsed as if they were top level; otherwise this does nothing */
    public native void makeAllRulesTopLevel(boolean forceAllLevel);

    /** If forceTopLevel is true, this will make the top level rule for the specified grammar a top level rule;
      * otherwise this does nothing and the grammar parse may fail. If grammarName is empty,
      * the default grammar as returned by GrammarSet.getDefaultGrammar is assumed. */
    public native void makeGrammarTopLevel(String grammarName, boolean forceTopLevel);

    /** Occurrences of the specified terminal token, presumably produced by a rule here, are to be treated
      * as skippable, if skippable is true */
    public native void makeProducedTerminalsSkippable(String tokenName, boolean skippable);

    /** Makes paths through the specified grammar sublevel (like a top level rule, though not a full grammar) available,
      * like a top-level rule. The same considerations hold here as to uniqueness of rule names in the grammar set. */
    public native void makeRuleTopLevel(String ruleName, boolean forceTopLevel);

    /** Words that are not in the grammar vocab, i.e. out-of-vocabulary words, are to be treated
      * as skippable, if skippable is true; otherwise they must be removed programmatically
      * or a parse attempt will fail */
    public native void makeOOVTerminalSkippable(boolean skippable);

    /** The specified terminal token is to be treated
      * as skippable, if skippable is true */
    public native void makeTerminalSkippable(String tokenName, boolean skippable);

    /** If enable is false, turns off interpretation generation */
    public native void enableInterpretations(boolean enable);

    /** If 0, turns off skipping; if any positive value, does nothing; if any negative value, returns to default */
    public native void setMaximumNumberOfSkips(int maxSkips);

    /** If 0, turns off intra-concept skipping; if any positive value, does nothing; if any negative value, returns to default */
    public native void setMaximumNumberOfIntraConceptSkips(int maxSkips);
}
