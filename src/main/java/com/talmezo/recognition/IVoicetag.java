package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;

// Recognized voice tags.
public class IVoicetag extends RefObject {
	public IVoicetag(long addr) {
		super(addr);
	}
	
	// Return the quality of the match, or the IWord associated with the given written form.
	public native float getQuality();  
	/**
	 * Looks up the word for a single written form, whereas getQuality covers the whole match.
	 */
	public native IWord getIWord(String writtenForm);
}
