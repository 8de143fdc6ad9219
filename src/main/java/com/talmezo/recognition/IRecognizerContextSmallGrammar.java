/*
 * Recognizer context subtype whose only addition is a native method taking a graph and a
 * recognizer.
 */
package com.talmezo.recognition;

public class IRecognizerContextSmallGrammar  extends IRecognizerContext {

	public IRecognizerContextSmallGrammar(long addr) {
		super(addr);
	}
	
	public native void setFsm(IGraph grm,  IRecognizer recognizer);	
}
