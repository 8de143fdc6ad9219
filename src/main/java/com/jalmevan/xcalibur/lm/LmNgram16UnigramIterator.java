package com.jalmevan.xcalibur.lm;

/**
 * Forward iterator that iterates over the unigrams of an LmNgram16.
 */
public class LmNgram16UnigramIterator extends LmUnigramIterator
{
    /**
     * Creates equivalent of C++
     * @param handle equivalent target
     */
    public LmNgram16UnigramIterator(long handle)
    {
	super(handle);
    }
    
    /**
     * Creates Object in c and returns handler
     */
    native static public long LmNgram16UnigramIterator_(LmNgram16 lm, int order);
    
    public LmNgram16UnigramIterator(LmNgram16 lm, int order)
    {
	// Only the handle differs; hasElements, next and the other methods are inherited from
	// LmUnigramIterator.
	super(LmNgram16UnigramIterator_(lm, order));
    }

}
