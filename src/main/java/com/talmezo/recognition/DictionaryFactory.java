package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.base.IResourceManager;

/**
 * Static entry points for dictionaries. Every method is static and native, so none of them needs
 * an instance; the wrapper built from addr is never used by these calls.
 */
public final class DictionaryFactory extends RefObject {
	public DictionaryFactory(long addr) {
		super(addr);
	}
	
	/**
	 * Makes a dictionary for the given language
	 * @param locale  a string identifying the language, typically of the form "en_US"
	 * @param resource resource manager for data files
	 * @return IDictionary
	 */
	public static native IDictionary construct(String locale, IRecognizer recognizer, IResourceManager resource);


	/**
	 * Makes a dictionary for the given recognizer
	 * @param recognizer
	 * @return IDictionary
	 */
	public static native IDictionary construct(IRecognizer recognizer);
	
	/**
	 * Loads the dictionary from the given ObjectInputStream
	 * @param resource resource manager for data files
	 * @param loader ObjectInputStream
	 * @param recognizer - The recognizer that owns this dictionary
	 * @return IDictionary
	 */
	public static native IDictionary loadObject(ObjectInputStream loader, IRecognizer recognizer, IResourceManager resource);

	/**
	 * Return all the available dictionaries installed in the specified IResourceManger
	 * @param resource resource manager for data files
	 * @see IResourceManager
	 */
	public native static String[] listAvailable(IResourceManager resource);
}
