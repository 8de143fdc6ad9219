/*
 * Extends the base rule grammar with native adding, listing and removing of imported rule names,
 * plus a native toString override.
 */
package com.talmezo.grammar;

/** A rule grammar in JSGF format. */
public class IRuleGrammarJsgf extends IRuleGrammar {

    public IRuleGrammarJsgf(long reference) { super(reference); }

    public native void addImport(IRuleName name);

    public native IRuleName[] listImports();

    public native void removeImport(IRuleName name);

    @Override
    public native String toString();
}
