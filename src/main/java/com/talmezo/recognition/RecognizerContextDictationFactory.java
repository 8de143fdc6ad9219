package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.base.IResourceManager;

/**
 * Static factory for dictation contexts. It can build one by locale, reload a saved one, or list
 * what the resource manager holds. None of these calls needs an instance.
 */
public final class RecognizerContextDictationFactory extends RefObject {
	public RecognizerContextDictationFactory(long addr) {
		super(addr);
	}
	/**
	 * Makes a recognition context for the given language
	 * @param locale  a string identifying the language, typically of the form "en_US"
	 * @param resource manager for data files
	 */
	public static native IRecognizerContextDictation construct(String locale, IRecognizer recognizer, IResourceManager resource);
	
	
	/**
	 * Loads a recognition context from the given ObjectInputStream
	 * @param loader ObjectInputStream
	 * @see IInstallable
	 */
	public static native IRecognizerContextDictation loadObject(ObjectInputStream loader, IRecognizer recognizer, IResourceManager resource);

	/**
	 * Return all available recognition contexts installed in the specified IResourceManger
	 * @param resource resource manager for data files
	 * @see IResourceManager
	 */	
	public static native String[] listAvailable(IResourceManager resource);

}
