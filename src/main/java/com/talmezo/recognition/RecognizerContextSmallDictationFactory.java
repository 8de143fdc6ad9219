package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public final class RecognizerContextSmallDictationFactory extends RefObject {
	public RecognizerContextSmallDictationFactory(long addr) {
		super(addr);
	}
	/**
	 * Built from an existing dictation context, which the caller supplies together with the
	 * recognizer.
	 */
	public static native IRecognizerContextSmallDictation construct( 
			IRecognizer recognizer, 
			IRecognizerContextDictation contextDictation);
	/**
	 * Loads a recognition context from the given ObjectInputStream
	 * @param loader ObjectInputStream
	 * @see IInstallable
	 */
	public static native IRecognizerContextSmallDictation loadObject(ObjectInputStream loader, IRecognizer recognizer);
}
