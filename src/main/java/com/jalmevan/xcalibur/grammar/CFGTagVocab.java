/*
 * Wraps a native table that maps words to int indices and back. A constructor either creates the
 * table through CFGTagVocab_, where the no-argument form passes caseSens true, or adopts an
 * existing handle. Lookups, insertions, removals, capacity changes and copying are all native.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.itf.RefObject;

public class CFGTagVocab extends RefObject {
	
	public CFGTagVocab(long itf) {
		super(itf);
	}
	
	public CFGTagVocab(boolean caseSens) {
		this(CFGTagVocab_(caseSens));
	}
	public static native long CFGTagVocab_(boolean caseSens);
	
	public CFGTagVocab() {
		this(CFGTagVocab_(true));
	}
	
	public native int getEndIndex();
	
	public native int getIndex(String word);
	
	public native int getSize();
	
	public native int agetIndex(String word);
	
	public native int put(String word);
	
	public native int remove(String word);
	
	public native String getWord(int index);
	
	public native boolean defined(int index);
	
	public native void ensureCapacity(int capacity);
	
	public native void minimizeCapacity();
	
	public native CFGTagVocab copy();
}
