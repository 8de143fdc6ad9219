/*
 * Adds one native call to the AbstractField accessors: it produces an IRuleGrammar from an
 * IGrammarSet and a SpokenFormGenerator.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.tools.SpokenFormGenerator;
import com.talmezo.grammar.IGrammarSet;
import com.talmezo.grammar.IRuleGrammar;

public class AbstractGrammarField extends AbstractField {

  public AbstractGrammarField(long ptr) {
    super(ptr);
  }

  public native IRuleGrammar getRecognitionGrammar(IGrammarSet grammarSet, SpokenFormGenerator formGenerator);
}
