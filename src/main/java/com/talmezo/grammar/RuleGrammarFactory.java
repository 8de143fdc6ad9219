/*
 * Creates an IRuleGrammar by name, or deserializes one from an ObjectInputStream, within a given
 * IGrammarSet. Both results are returned as the base grammar type.
 */
package com.talmezo.grammar;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public final class RuleGrammarFactory extends RefObject {

    public RuleGrammarFactory(long r) { super(r); }

    public static native IRuleGrammar construct(String name, IGrammarSet set);

    public static native IRuleGrammar loadObject(ObjectInputStream os, IGrammarSet set);
}
