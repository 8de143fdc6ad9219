package com.talmezo.recognition;

import com.talmezo.grammar.IGrammarSet;
import com.talmezo.grammar.IRuleParse;

/**
 * Dictation context. Grammars can be embedded in it or set as outer grammars, and words can be
 * added or removed with the changes tracked in lists.
 */
public class IRecognizerContextDictation extends IRecognizerContext {
	public IRecognizerContextDictation(long addr) {
		super(addr);
	}
	// Return a rule-parse producer. 
	// IRuleParse contains syntactically and semantically tagged information 
	// about words in a sentence. It can be obtained only after dictation and grammar results have been finalized. 
	// @see IRuleParse
	public native IRuleParse getRuleParse();
	
	// Returns the autopunctuation level.
	public native float getAutoPunctLevel();

	// Sets the level of autopunctuation.
	public native void setAutoPunctLevel(float level);

	// Remove the word associated with the written form supplied.
	public native void removeWord(String writtenForm);    

	// Set the text preceding and following the dictation context as constraints/contexts in the dictation. 
	// This text provides textual contexts when word hypothesis is explored. 
	// If reset is true, all previous context is removed before the new tokens are added;
	// otherwise the tokens are appended to the existing context.
	public native void setTextualContext(String[] preceding, String[] following, boolean reset);
	/**
	 * Two-argument form without reset. Use the three-argument form whenever the choice between
	 * replacing and appending matters.
	 */
	public native void setTextualContext(String[] preceding, String[] following);    

	// Clear the textual context
	public native void resetTextualContext();    

	// Get all the problem words from the result.
	//   Problem words are: foreign, acronyms, proper nouns, unknown words that can be added to the dictionary.
	public native String[] getProblemWords();

	// Add a new word to the recognition vocabulary.
	//   If the word is already in the dictionary, no modification will
	//   be made.  The written-form, rather than the spoken-form will be
	//   returned as a token in the result.
	public native void addWord(String writtenForm);     
	
	/**
	 * Unlike addWord(String), this form takes the spoken form and a cost as well, and reports an
	 * outcome as a boolean.
	 */
	public native boolean addWord(String spokenForm, String writtenForm, float cost);

	// Word class of the given word, and the probability of the word within its class.
	public native String getWordClass(String word);
	/**
	 * Probability of the word within the class that getWordClass returns for the same word.
	 */
	public native float getWordClassProb(String word);

	//Arrays of words added to the recognizer or removed from the recognizer by request of the user.
	public native String[] listAddedWords();
	/**
	 * Removals are listed separately from additions. resetWordlistChanges clears both lists.
	 */
	public native String[] listRemovedWords();

	//Reset internal lists of additions and removals.
	public native void resetWordlistChanges(); 

	// Set a preferred grammar set to be used in new token.
	public native void setOuterGrammars(IGrammarSet gram);    

	//
	// Configuration for tokens with arbitrary outer or embedded grammar transitions.
	//     Outer:  token begins AND ends on grammar states
	//     Embedded:  token begins OR ends on grammar states
	//
	// Replace the embedded grammar set.
	public native void setEmbeddedGrammars(IGrammarSet gram);    
	// Set embedded grammars with the given cost
	public native void setEmbeddedGrammars(IGrammarSet gram, float cost);
	/**
	 * An int or float argument always selects the cost overload instead of this one. Pass a real
	 * boolean to reach this form.
	 */
	public native void setEmbeddedGrammars(IGrammarSet gram, boolean noDictOption);
	/**
	 * The boolean here is named lmTrans, not noDictOption as in the overload above, so the two
	 * booleans are different switches.
	 */
	public native void setEmbeddedGrammars(IGrammarSet gram, float cost, boolean lmTrans);

	//Returns the currently embedded or outer grammars.
	public native IGrammarSet getEmbeddedGrammars();
	public native IGrammarSet getOuterGrammars();

	// The cost to enter the given rule of a grammar embedded in dictation.
	public native void setGrammarRuleTransitionCost(String ruleName, float cost);

	// Configure the transition from grammar rules into the language model.
	public native void setGrammarToLmTransition(String rule, String outer[], String inner);

	// Set the default cost of grammar transitions.
	public native void setDefaultGrammarTransitionCost(float fixcost);
	
	// Force to use carry-forward-cost.
	public native void useCarryForwardCost(boolean applyCost);
}
