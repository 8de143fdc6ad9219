/*
 * Static native entry points that build or reload IRecognizerContextFsm2 objects for a recognizer;
 * the constructor only forwards an address.
 */
package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public final class RecognizerContextFsm2Factory extends RefObject {
	public RecognizerContextFsm2Factory(long addr) {
		super(addr);
	}
	/**
	 * Takes an anchor dictionary along with the recognizer.
	 */
	public static native  IRecognizerContextFsm2 construct(IRecognizer recognizer, IDictionary anchorDict);
	// Loads a previously saved recognition context
	public static native IRecognizerContextFsm2 loadObject(ObjectInputStream loader, IRecognizer recognizer);
}
