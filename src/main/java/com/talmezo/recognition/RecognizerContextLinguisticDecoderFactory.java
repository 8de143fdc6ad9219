/*
 * Static native entry points that produce IRecognizerContextGrammar objects from a grammar file or
 * a saved stream, plus a listing call.
 */
package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.base.IResourceManager;

public final class RecognizerContextLinguisticDecoderFactory extends RefObject {
	public RecognizerContextLinguisticDecoderFactory(long addr) {
		super(addr);
	}
	/**
	 * The result is typed as the shared grammar context class, not as a class of its own.
	 */
	public static native IRecognizerContextGrammar construct(String grammarFile, IRecognizer recognizer, IResourceManager resource) ;

	// Loads a previously saved recognition context
	public static native IRecognizerContextGrammar loadObject(ObjectInputStream loader, IRecognizer recognizer, IResourceManager resource);
	
	public static native String[] listAvailable(IResourceManager resource);
}
