/*
 * Wraps a native table that maps tokens to int indices and back, with the same members as
 * CFGTagVocab. A constructor either creates the table through CFGTokenVocab_, where the
 * no-argument form passes caseSens true, or adopts an existing handle; every other member is
 * native.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

public class CFGTokenVocab extends RefObject {
	
	public CFGTokenVocab(long itf) {
		super(itf);
	}
	
	public CFGTokenVocab(boolean caseSens) {
		this(CFGTokenVocab_(caseSens));
	}
	
	public static native long CFGTokenVocab_(boolean caseSens);
	
	public CFGTokenVocab() {
		this(CFGTokenVocab_(true));
	}
	
	public native int getEndIndex();
	
	public native int getIndex(String token);
	
	public native int getSize();
	
	public native int agetIndex(String token);
	
	public native int put(String token);
	
	public native int remove(String token);
	
	public native String getWord(int index);
	
	public native boolean defined(int index);
	
	public native void ensureCapacity(int capacity);
	
	public native void minimizeCapacity();
	
	public native CFGTokenVocab copy();
}
