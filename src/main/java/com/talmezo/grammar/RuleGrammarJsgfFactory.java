package com.talmezo.grammar;

import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/** Builds and loads JSGF rule grammars. */
public final class RuleGrammarJsgfFactory extends RefObject {

    /**
     * Only wraps a reference; every factory method is static.
     */
    public RuleGrammarJsgfFactory(long r) { super(r); }

    /**
     * @return a new JSGF grammar.
     */
    public static native IRuleGrammarJsgf construct(String grammarName, IGrammarSet set);

    /** Loads a JSGF grammar from a reader. */
    public static native IRuleGrammarJsgf loadJsgf(IReader reader, boolean truth, IGrammarSet set);

    /** Loads a JSGF grammar by name. */
    public static native IRuleGrammarJsgf loadJsgf(String grammarName, boolean truth, IGrammarSet set);

    /**
     * Reads a serialized grammar rather than JSGF text.
     */
    public static native IRuleGrammarJsgf loadObject(ObjectInputStream os, boolean truth, IGrammarSet set);
}
