package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;

public class IWord extends RefObject {
	public IWord(long addr) {
		super(addr);
	}
	
	// public get/set methods:
	public native String getWrittenForm();
	public native void setWrittenForm(String writtenForm);
	public native String getSpokenForm();
	public native void setSpokenForm(String spokenForm);
	public native float getWordCost();
	public native void setWordCost(float cost);
	/**
	 * Returns one internal form. When the word has several pronunciations, getPronunciations lists
	 * all of them and getCosts returns all of the costs.
	 */
	public native String getInternalForm();  
	
	/**
	 * if a word has multiple pron, get all costs
	 */
	public native float[] getCosts();
	
	/**
	 * get all iternal forms of the word
	 */
	public native String[] getPronunciations();
	
	/**
	* Class, type of word, e.g. NAME.
	*/
	public native String getWordClass();
	public native void setWordClass(String pwordClass);
	

}
