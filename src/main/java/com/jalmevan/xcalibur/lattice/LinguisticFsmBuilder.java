/*
 * Native builder made from a Vocab, a Dict and a PronBuilder that exposes an Fsm through getFsm
 * and holds a GrammarSet. The same builder turns a LinguisticSearchPath back into a match string
 * or a RuleParse.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.grammar.GrammarSet;
import com.jalmevan.xcalibur.grammar.RuleParse;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.word.Vocab;

public class LinguisticFsmBuilder extends RefObject {
 public static native long LinguisticFsmBuilder_(Vocab vocab, Dict dict, PronBuilder pronBuilder);
 public LinguisticFsmBuilder(Vocab vocab, Dict dict, PronBuilder pronBuilder) { super(LinguisticFsmBuilder_(vocab, dict, pronBuilder)); }
 public native Fsm getFsm();
 public native void setGrammarSet(GrammarSet grammarSet);
 public native GrammarSet getGrammarSet();
 public native String getMatchString(LinguisticSearchPath path);
 public native RuleParse getRuleParse(LinguisticSearchPath path);
 /**
  * Wraps an existing native id without building anything new.
  */
 public LinguisticFsmBuilder(long id) { super(id); }
};
