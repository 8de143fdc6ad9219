package com.talmezo.recognition;

import com.talmezo.grammar.IGrammarSet;
import com.talmezo.grammar.IRuleGrammar;
import com.talmezo.grammar.IRuleName;
import com.talmezo.grammar.IRuleParse;

/**
 * Grammar context. Results follow the set given to setGrammarSet, and getRuleParse is only
 * available once a result has been generated and finalized.
 */
public class IRecognizerContextGrammar extends IRecognizerContext {
	public IRecognizerContextGrammar(long addr) {
		super(addr);
	}
	// Set the grammar set used by this context.
	public native void setGrammarSet(IGrammarSet gram);           
	
	// get the grammar associated with this context
	public native IGrammarSet getGrammarSet();                    

	// Get the result tags if supported by the rule
	public native String[] getTags();

	// Returns a reference to a rule-parse producer.
	// ruleParse objects contain syntactically and semantically tagged information on sentence tokens.
	// They can be constructed only after result has been generated and finalized.
	public native IRuleParse getRuleParse();	
	
	// get all known problem words that may exist in the results.
	public native String[] getProblemWords();       

	// Create an alignment grammar filled with alternate representation of spoken words that match the original utterance.
	public native IRuleGrammar createAlignmentGrammar(String grammarAlignName, String ruleName);
		
	//get the name of the current result
	public native IRuleName getRuleName();                        
}
