package com.talmezo.recognition;

import com.talmezo.grammar.IGrammarSet;

public class IRecognizerContextFsm2 extends IRecognizerContext {
	public IRecognizerContextFsm2(long addr) {
		super(addr);
	}
	// Set a new language model in the recongition context.
	public native void setLanguageModel(IGraph languageModel); 
	/**
	 * Overload that takes a grammar set instead of a prebuilt graph.
	 */
	public native void setLanguageModel(IGrammarSet languageModel); 
	
	// Define the states that will be checked for best path belief. 
    public native void defineStartingPoints(long stateNs[]); 
 
    // Returns the array of starting points defined in the current context.
    public native long[] getStartingPoints();
    /**
     * States of the best path of the current result, as in IRecognizerContextFsm.
     */
    public native long[] getResultPath();

}
