/*
 * Native rule holding a single token text that can be read and replaced.
 */
package com.jalmevan.xcalibur.grammar;

import com.talmezo.grammar.IRuleToken;

public class RuleToken extends IRuleToken {

	public RuleToken(long RuleToken_) {		
		super(RuleToken_);		
	}	
	
    public RuleToken(String text) {
        super(RuleToken_(text));
    }
    public static native long RuleToken_( String text );
    @Override
    public native String getText();
    @Override
    public native void setText(String text);
}
