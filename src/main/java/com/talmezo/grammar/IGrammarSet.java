package com.talmezo.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A set of named rule grammars; the names given to contains, getGrammar and removeGrammar refer to
 * its members.
 */
public class IGrammarSet extends RefObject {

    public IGrammarSet(long reference) { super(reference); }

    public native String checkDefinition();

    public native boolean contains(String name);

    /**
     * Returns a separate set object rather than this one.
     */
    public native IGrammarSet copy();

    public native IRuleGrammar getGrammar(String name);

    public native String getGrammarPath();

    public native boolean isLocked();

    public native boolean isTopLevel(String name);

    public native String[] listGrammars();

    public native String[] listTopLevelGrammars();

    /** Merges the given grammar set into this one. */
    public native void merge(IGrammarSet grammars);

    public native void removeGrammar(String name);

    /** Sets the path used to locate grammar files. */
    public native void setGrammarPath(String path);
}
