package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Stores alternative decodes of the current result from the given recognition context
 */
public class NBestResults extends RefObject {
	public NBestResults(long addr) {
		super(addr);
	}

	public NBestResults(IRecognizerContext currentResult,
			int tokenN) {
		// The static native runs before super, as Java requires, and the address it returns
		// becomes this object's native address.
		super(NBestResults_(currentResult, tokenN));
	}
	public static native long NBestResults_(IRecognizerContext recContext, int n);

	// Returns the tokens of the given decoding
	public native ResultToken[] getResult(int indexWithin);
	
	//Returns number of decodings
	public native int getCount();

	//Returns number of tokens in decoding
	public native int getTokenN(int i) ;

	// Returns decoding confidence
	public native float getConfidence(int i);

	// Return the cost of the ith rank within K-best decodings.
	public native float getCost(int i);

	// Return states of the most probable path in the ith decoding of the result sequence.
	public native long[] getResultPath(int i) ;

	@Override
	public native String toString()  ;
}
