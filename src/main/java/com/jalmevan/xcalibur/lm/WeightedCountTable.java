/*
 * Native in-memory table of weighted counts, built from an order n, an oov string, a vocabulary
 * and a prunk value. Text or word-index arrays are counted into it, and finalize takes a
 * FloatCountsStream.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

/**
 * Table of weighted counts stored in memory
 */
public class WeightedCountTable extends RefObject {

	public static native long WeightedCountTable_(int n, String oov, Vocab vocab, int prunk);
	
	public WeightedCountTable(int n, String oov, Vocab vocab, int prunk) {
		super(WeightedCountTable_(n, oov, vocab, prunk));
	}
	
	public WeightedCountTable(long ptr) { super(ptr); }
	
	public native void count(String text, float weight);
	
	/**
	 * Counts the sequence with weight 1.0 by delegating to the native weighted overload.
	 */
	public void count(int [] wx) {
		count(wx, 1.0f);
	}
	
	public native void count(int [] wx, float weight);
			
	public native void finalize(FloatCountsStream fcs);	
	
	public native int getN();
	
	public native Vocab getVocab();

};
