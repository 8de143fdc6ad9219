package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.base.IResourceManager;

public final class RecognizerContextGrammarFactory extends RefObject {
	public RecognizerContextGrammarFactory(long addr) {
		super(addr);
	}
	/**
	 * Blank grammar context for the recognizer alone. The next overload also binds a dictionary of
	 * added entries.
	 */
	public static native IRecognizerContextGrammar construct(IRecognizer recognizer);
	/**
	 * Makes an empty grammar recognition context bound to a dictionary
	 * @param recognizer Recognizer for this context
	 * @param addedWords Dictionary containing added entries
	 * 
	 */
	public static native IRecognizerContextGrammar construct(IRecognizer recognizer, IDictionary addedWords);
	
	/**
	 * Makes a recognition context from an installed resource
	 * @param resourceName name of installed grammar to load
	 * @param resource manager for data files
	 */
	public static native IRecognizerContextGrammar construct(String resourceName, IRecognizer recognizer, IResourceManager resource);
	
	
	/**
	 * Loads a recognition context from the given ObjectInputStream
	 * @param loader ObjectInputStream
	 * @see IInstallable
	 */
	public static native IRecognizerContextGrammar loadObject(ObjectInputStream loader, IRecognizer recognizer, IResourceManager resource);

	/**
	 * Return available context using this tech
	 * @param resource resource manager for data files
	 */
	public static native String[] listAvailable(IResourceManager resource);
}
