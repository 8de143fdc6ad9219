/*
 * Abstract native handle whose hasElements, next and getWordX calls are all answered by native
 * code.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;

public abstract class VocabIndexStream extends RefObject {

	public VocabIndexStream(long ptr) { super(ptr); }
	
	public native int getWordX();

	public native boolean hasElements();
    
    public native int next();
	
};
