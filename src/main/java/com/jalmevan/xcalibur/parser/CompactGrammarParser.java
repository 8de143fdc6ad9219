/*
 * Wraps a native grammar parser as a RefObject: the GrammarSet constructor gets a long handle from
 * the static native factory and passes it to the superclass, while the long constructor adopts an
 * existing handle. Every parse overload, whether for a token array, a string or an Fsm and with or
 * without a config, is native and returns a RuleParse.
 */
package com.jalmevan.xcalibur.parser;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.grammar.GrammarSet;
import com.jalmevan.xcalibur.grammar.RuleParse;
import com.jalmevan.xcalibur.itf.RefObject;

public class CompactGrammarParser extends RefObject {
    public CompactGrammarParser(GrammarSet grammarSet)
    {
        super(CompactGrammarParser_(grammarSet));
    }

    public static native long CompactGrammarParser_(GrammarSet grammarSet);

    public native RuleParse parse(Fsm utteranceFsm);

    public native RuleParse parse(String[] tokens);

    public native CompactGrammarParserConfig getDefaultParserConfig();

    public native RuleParse parse(Fsm utteranceFsm, CompactGrammarParserConfig parserConfig);

    public native RuleParse parse(String[] tokens, CompactGrammarParserConfig parserConfig);

    public CompactGrammarParser(long handle)
    {
        super(handle);
    }

    public native RuleParse parse(String utterance);

    public native RuleParse parse(String utterance, CompactGrammarParserConfig parserConfig);
}
