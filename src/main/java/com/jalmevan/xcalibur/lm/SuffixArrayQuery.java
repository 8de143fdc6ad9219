package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Query result of a {@link SuffixArray}
 */
public class SuffixArrayQuery extends RefObject {

	/**
	 * Wraps a native handle as returned by SuffixArray.findNgramRanges; the coverage and alignment
	 * methods of SuffixArray take it back.
	 */
	public SuffixArrayQuery(long ptr) {
		super(ptr);
	}
	
	/**
	 * Return the corpus index at index i
	 * @param qIdx the query index
	 * @param i the element to return in the range [0, getRangeSize)
	 * @return the corpus index
	 */
	public native int getCorpusIndex(int qIdx, int corpusIdx, int i);
	
	/**
	 * Return the range size
	 * @param qIdx the query index
	 * @param i the ngram order
	 * @return the range size
	 */
	public native int getRangeSize(int qIdx, int i);
	
	public native int getWord(int qIdx);
	
	public native int getWordSeqLen();
	
	public native String toString();
};
