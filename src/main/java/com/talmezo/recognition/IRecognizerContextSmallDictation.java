/*
 * Recognizer context subtype that adds nothing; its constructor only forwards the address.
 */
package com.talmezo.recognition;

public class IRecognizerContextSmallDictation  extends IRecognizerContext {

	public IRecognizerContextSmallDictation(long addr) {
		super(addr);
	}
}
