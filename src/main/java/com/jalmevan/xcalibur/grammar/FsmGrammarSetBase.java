/*
 * Shared Fsm base for the grammar-set FSMs, adding native queries for a rule parse, the top-level
 * rule names, a statistics string and a named rule's initial state; its only constructor takes a
 * native handle.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.fsm.Fsm;

public class FsmGrammarSetBase extends Fsm {
	
	public FsmGrammarSetBase(long itf) {
		super(itf);
	}
	
	public native RuleParse getRuleParse(int[] parse, String[] phrase);
	
	public native String[] getTopLevelRuleNames();

	public native String getStats();
	
	public native long initialRuleStateX(String name);
}
