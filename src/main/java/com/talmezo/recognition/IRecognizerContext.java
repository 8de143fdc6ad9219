package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.talmezo.base.IInstallable;

/* *
 * A recognition context with optional textual constraint or correction.
 * An IRecognizerContext can be used to define a domain-specific language model as either n-gram, 
 * an arbitrary grammar or a finite state machine.
 * 
 * An IRecognizerContext can contain multiple "tokens," sequential word entries. If only one token 
 * exists then only one word entry can be recognized in the utterance. Multiple words may be recognized 
 * depending on constraint type and the context. Contexts can be switched on and off.
 * 
 * A recognition context can make the context available (or unavailable) to receive audio from the 
 * recognizer. Note that because the context keeps its last best guess for the correct result, 
 * any inactive context may still include its last best result in the output of the recognizer.
 */

public class IRecognizerContext extends IInstallable {
	/**
	 * Wraps a native context. The per-token getters take a token index counted against
	 * getTokenN(). getFinalizedTokenN() can be smaller and changes as new results are processed,
	 * so re-read both counts instead of caching them.
	 */
	public IRecognizerContext(long addr) {
		super(addr);
	}
	// The number of tokens of finalized result that can be accessed in constant time.
	// Can change at any time as new results are processed.
	public native int     getFinalizedTokenN();
	
	// Total number of tokens in current result.
	public native int getTokenN();
	
	//A unique interger assigned to the result on demand.
	public native int getResultId();
	
	// After the input or the string has been processed using the model the user can iterate through the returned tokens, 
	// each corresponding to a decoded word or punctuation mark. Tokens are indexed from 0 to n, the number of tokens you
	// can get back from the recognition context using <code>getTokenN()</code> method.
	// @param tokenIndex - the token index of the current result
	public native String getSpokenForm(int tokenIndex);
	/**
	 * Uses the same token index as getSpokenForm, so the spoken, written and internal forms of one
	 * token are read with one index.
	 */
	public native String getWrittenForm(int tokenIndex);
	public native String getInternalForm(int tokenIndex);
	
	// An IConfidenceGraphIterator structure containing the distribution of possible alternatives tokens 
	// with the confidence of every word.
	public native IConfidenceGraphIterator getConfidenceGraph();
	
	//Return the confidence value of a recognized token, or current result, 0.0 is least certain, 1.0 is most certain. 
	public native float getConfidence();	
	/**
	 * Per-token overload. The no-argument form above gives the confidence of the whole current
	 * result.
	 */
	public native float getConfidence(int tokenIndex);
	
   // Returns the time in milliseconds relative to start of audio input when audio for the token's spoken form starts the audio input stream.
	public native int getStartTime(); 
   // Returns the time in milliseconds relative to start of audio input when audio for the token's spoken form ends the audio input stream 
	public native int getEndTime();
	/**
	 * Per-token times in int milliseconds from the start of audio input. ResultToken reports its
	 * times as long.
	 */
	public native int getStartTime(int tokenIndex); 
	public native int getEndTime(int tokenIndex);
	
	// A result graph iterator exposing the scores of the result graph.
	public native IResultGraphIterator getResultGraph();
	
	// Set a recognition context in the search light. If a context remains active (set to true) it is included with responses
	// in processed recognition requests. If its flag is set to 'inactive,' it is ignored.
	public native void setActive(boolean active);
	
	// Return true if this context is currently active
	public native boolean isActive();
	
	// Return whether next recognition session has any result.
	public native boolean isResultAvailable();
	
	// A boolean variable indicating whether the result is final (not in-progress).
	public native boolean isResultFinal();
	
	// Persistent serialization control.
	@Override
	public native void saveObject(ObjectOutputStream stream);
	
	// Correct the tokens from startTokenN to endTokenN of the current result with the given replacement.
	// @param isSpokenForm  whether the replacement is given as spoken form
	// @param startTokenN   first token to be replaced
	// @param endTokenN     last token to be replaced
	// @param replacements  replacement text
	// @see ResultToken
	public native int tokenCorrection(boolean isSpokenForm, int startTokenN, int endTokenN, String replacements);

	// return the internal dictionary bound to this context.
	public native IDictionary getDictionary();
	
	// Set the cost assigned to filler segments.
	public native void  setFillerCost(float fillerCost);    
	
	// Return the cost assigned to filler segments.
	public native float getFillerCost();	             

	// Dictionary weight, language model weight and language model penalty used in scoring.
	public native void setDictWeight(float cost);
	public native float getDictWeight();
	public native void setLmWeight(float cost);
	public native float getLmWeight();
	public native void setLmPenalty(float cost);
	public native float getLmPenalty();
	

	// Return a best-result sequence. Each token is an atomic element representing a complete (audible) "final" output. 
	// A token represents a single segment of continuous speech. The length of the sequence depends on the 
	// recognition context type.
	// @see ResultToken
	public native ResultToken[] getResult();
	
	public native String getName();        

	/**
	 * Takes a token index in the same range as getSpokenForm.
	 */
	public native boolean isAutoPunctToken(int n);
 
	// Determines if the result token came from a grammar.
 	public native boolean isGrammarToken(int n);

}
