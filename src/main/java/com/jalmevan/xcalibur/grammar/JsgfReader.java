/*
 * Gives Java access to a native JSGF reader built from an IReader and a look-ahead line count. It
 * has the same header, last-rule, doc-comment, reference and position queries as AbnfReader, and
 * adds readGrammarName, readRule, getAddedWords and parseSubrule, which turns a string into an
 * IRule. Every method apart from the constructors is native.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.grammar.IRule;

public class JsgfReader extends RefObject {
	
	public JsgfReader(long handle) {
		super(handle);
	}
	
	public JsgfReader(IReader reader, int lookAheadLn) {
		this(JsgfReader_(reader, lookAheadLn));
	}
	
	public static native long JsgfReader_(IReader reader,int lookAheadLn);
	
	public native String[] readHeader();
	
	public native String readGrammarName();
	
	public native String[] getAddedWords();
	
	public native String readRule();
	
	public native IRule parseSubrule(String subrule);
	
	public native String getLastDocComment();
	
	public native String[] getLastReferences();
	
	public native String        getCurrentRuleName();
	
	public native int getLineNumber();
	
	public native int getLineCharacter();
	
	public native IRule getLastRule();
	
	public native boolean isLastRulePublic();
}
