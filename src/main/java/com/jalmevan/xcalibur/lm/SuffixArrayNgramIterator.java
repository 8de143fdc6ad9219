package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A ngram iterator returned from the suffix tree.
 * See e.g. {@link SuffixArray#getNgramIterator(int)}.
 */
public class SuffixArrayNgramIterator extends RefObject {

	/**
	 * Wraps a native iterator handle, as returned by SuffixArray.getNgramIterator or by
	 * getHigherOrderIterator.
	 */
	public SuffixArrayNgramIterator(long ptr) { super(ptr); }
	
	public native boolean atEnd();
	
	public native int getCorpusIndex();
	
	public native int getCount();
	
	public native SuffixArrayNgramIterator getHigherOrderIterator();
	
	public native int getIndex();
	
	public native int getMaxOrder();
	
	public native int getMinOrder();
	
	public native int[] getNgram();
	
	/**
	 * Increment the iterator.	 
	 * @return TRUE if a new ngram is available,
       FALSE otherwise, in which case the iterator is finished.
	 */
	public native boolean nextNgram();	
	
	public native String toString();

};
