package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;

import java.util.Iterator;

/**
 * This class uses a {@link CountsStream} to retrieve ngrams, and
 * then translates the ngrams into a (memory intensive) sequence of
 * bytes and indexes that can be easily transformed in text sequences.
 * These latter are accessed through an {@link Iterator} interface such
 * as the one returned by {@link #iterator() } compatible with
 * Java for loop.
 * <p>
 * The usage is greatly simplified:
 * <p>
 * <blockquote>
 *   for (String s : sequenceGenerator) {
 *       System.out.println(s);
 *   }
 * </blockquote> 
 */
public class TextGenerator extends RefObject implements Iterable<String> {

	public TextGenerator(long ptr) { super(ptr); }
	
	/**
	 * Visits sequences 0 to sequenceN_ - 1; the count is taken once, when the iterator is created.
	 */
	public static class SequenceTextIterator
		implements Iterator<String>
	{
		
		public TextGenerator generator_;
		/**
		 * Starts at -1 so the first next() yields sequence 0; getSequence and getSequenceWordN
		 * refer to the sequence last returned by next().
		 */
		public int index_ = -1;
		public int sequenceN_;
		
		public SequenceTextIterator(TextGenerator generator) {
			generator_ = generator;
			sequenceN_ = generator_.getSequenceN();
		}
		
		public int [] getSequence() {
			return generator_.getSequence(index_);
		}
		
		public int getSequenceWordN() {
			return generator_.getSequenceWordN(index_);
		}
		
		public boolean hasNext() {
			return index_+1 < sequenceN_;
		}
		
		/**
		 * Does not check hasNext; past the end it passes index sequenceN_ or more to
		 * getSequenceText.
		 */
		public String next() {
			return generator_.getSequenceText(++index_);
		}
		
		public void remove() {
			throw new UnsupportedOperationException("TextGenerator.SequenceIterator.remove() not supported");
		}	
	}
	
	/** 
	 * Return an iterator compatible with for-each loops.
	 * Each call returns a new iterator, which allows
	 * to iterate more than once on the sequences
	 */
	@Override
	public SequenceTextIterator iterator() {
		return new SequenceTextIterator(this);
	}
	
	public static native long TextGenerator_(CountsStream countsStream, int n);
	
	/**
	 * Construct a TextGenerator from a countsStream. The generated sequence length is bounded
	 * by the value of maxN. 
	 */
	public TextGenerator(CountsStream countsStream, int maxN) {
		// maxN is handed to the native factory as n.
		super(TextGenerator_(countsStream, maxN));
	}			

	public native int [] getSequence(int idx);
	
	public native int getSequenceN();
	
	public native String getSequenceText(int idx);
	
	public native int getSequenceWordN(int idx);

};
