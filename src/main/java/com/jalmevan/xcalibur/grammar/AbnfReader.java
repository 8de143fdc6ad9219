/*
 * Gives Java access to a native ABNF reader built from an IReader and a look-ahead line count.
 * After construction, callers ask it for the header, the last rule with its doc comment,
 * references and public flag, the current rule name, and the current line and character position.
 * Every method apart from the constructors is native.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.grammar.IRule;

public class AbnfReader extends RefObject {
	
	/**
	 * Adopts an existing native handle; the IReader constructor also ends here, with the handle
	 * returned by AbnfReader_.
	 */
	public AbnfReader(long handle) {
		super(handle);
	}
	
	public AbnfReader(IReader reader, int lookAheadLn) {
		this(AbnfReader_(reader, lookAheadLn));
	}
	
	public static native long AbnfReader_(IReader reader,int lookAheadLn);
	
	public native String[] readHeader();
	
	public native String getLastDocComment();
	
	public native String[] getLastReferences();
	
	public native String        getCurrentRuleName();
	
	public native int getLineNumber();
	
	public native int getLineCharacter();
	
	public native IRule getLastRule();
	
	public native boolean isLastRulePublic();
}
