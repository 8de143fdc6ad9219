/*
 * Native-backed CountsStream built either from an order n, a writer and a vocabulary, or from a
 * file name, a charset and a vocabulary. Reading, rewinding and finalizing are all handled in
 * native code.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.CharSet;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.word.Vocab;

public class TextCountsStream extends CountsStream {

	public static native long TextCountsStream_(int n, IWriter writer, Vocab vocab);
	
	public TextCountsStream(int n, IWriter writer, Vocab vocab) {
		super(TextCountsStream_(n, writer, vocab));
	}
	
	public static native long TextCountsStream_(String fileName, CharSet charset, Vocab vocab);
	
	public TextCountsStream(String fileName, CharSet charset, Vocab vocab) {
		super(TextCountsStream_(fileName, charset, vocab));
	}
		
	public native void finalize();
	
	public native int [] read();
	
	public native void rewind();

};
