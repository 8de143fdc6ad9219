package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.base.IResourceManager;

/**
 * construct needs a locale plus a resource manager. There are two loadObject overloads: one takes
 * a resource manager, the other only the stream.
 */
public final class RecognizerFactory extends RefObject {
	public RecognizerFactory(long addr) {
		super(addr);
	}
	/**
	 * Makes a recognizer for the given language
	 * @param locale  a string identifying the language, typically of the form "en_US"
	 * @param resource manager for data files
	 */
	public static native IRecognizer construct(String locale, IResourceManager resource);
	/**
	 * Loads a recognizer from the given ObjectInputStream
	 * @param resource resource manager for data files
	 * @param loader ObjectInputStream
	 * @see IInstallable
	 */
	public static native IRecognizer loadObject(ObjectInputStream loader, IResourceManager resource);
	/**
	 * Return all available recognizers installed in the specified IResourceManger
	 * @param resource resource manager for data files
	 * @see IResourceManager
	 */
	public static native String[] listAvailable(IResourceManager resource);

	/**
    * Loads a recognizer from an ObjectInputStream
    * @param os - ObjectInputStream with a recognizer serialized to it
    */
   public static native IRecognizer loadObject(ObjectInputStream os);

}
