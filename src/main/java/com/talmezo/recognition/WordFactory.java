package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Static entry point for words. The method is static and native, so it needs no instance; the
 * wrapper built from addr is never used by it.
 */
public final class WordFactory extends RefObject {
	public WordFactory(long addr) {
		super(addr);
	}

	/**
	 * Makes a word
	 * @param word the word as the dictionary lists it
	 * @param reading its reading, or null
	 * @param pronunciations one entry per pronunciation
	 * @return IWord
	 */
	public static native IWord construct(String word, String reading, String[] pronunciations);
}
