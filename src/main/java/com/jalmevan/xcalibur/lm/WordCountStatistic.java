/*
 * Native-backed statistics computed from a CountsStream for the given array of orders, optionally
 * with a vocabulary. Per-order and per-word figures and text summaries are read back through
 * native getters.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class WordCountStatistic extends RefObject {

	public static native long WordCountStatistic_(CountsStream countsStream, int [] order);
	
	public WordCountStatistic(CountsStream countsStream, int [] order) {
		super(WordCountStatistic_(countsStream, order));
	}
	
	/**
	 * Same as the two-argument form, but it also passes a vocabulary to native code.
	 */
	public static native long WordCountStatistic_(CountsStream countsStream, int [] order, Vocab vocab);
	
	public WordCountStatistic(CountsStream countsStream, int [] order, Vocab vocab) {
		super(WordCountStatistic_(countsStream, order, vocab));
	}

	public native long getFreqFreq(int wordX, int order);
	
	public native int getKgramCount(int order);
	
	public native long getTokenFreq(int wordX);
	
	public native long getTotalCounts();

	public native String toString(int order);
	
	public native String toStringToken();
};
