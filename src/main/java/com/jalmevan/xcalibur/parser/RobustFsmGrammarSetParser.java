package com.jalmevan.xcalibur.parser;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.grammar.FsmGrammarSet;
import com.jalmevan.xcalibur.grammar.RuleParse;

/** This class is for a robust parser that parses according to an FsmGrammarSet possibly with robustness features such as skipping etc. */
public class RobustFsmGrammarSetParser extends RobustFsmParser {
    public RobustFsmGrammarSetParser(FsmGrammarSet grammarSet)
    {
        super(RobustFsmGrammarSetParser_(grammarSet));
    }

    public static native long RobustFsmGrammarSetParser_(FsmGrammarSet grammarSet);

    public native RuleParse parse(Fsm utteranceFsm);

    public native RuleParse parse(String[] tokens);

    public native RuleParse parse(String utterance);

    public native RuleParse[] parse(Fsm utteranceFsm, boolean compactResults, int maxResults);

    public RobustFsmGrammarSetParser(long handle)
    {
        super(handle);
    }
}
