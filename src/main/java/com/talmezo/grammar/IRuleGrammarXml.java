/*
 * Adds native access to a root rule name, a list of referenced grammars, and a native toString to
 * the base rule grammar.
 */
package com.talmezo.grammar;

/** A rule grammar in XML format. */
public class IRuleGrammarXml extends IRuleGrammar {

    public IRuleGrammarXml(long reference) { super(reference); }

    public native String getRootRuleName();

    public native String[] listGrammarReferences();

    public native void setRootRuleName(String root);

    @Override
    public native String toString();
}
