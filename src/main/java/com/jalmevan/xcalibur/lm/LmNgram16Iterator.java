package com.jalmevan.xcalibur.lm;

/**
 * Forward iterator that iterates over all Ngrams for the given order.
 */
public class LmNgram16Iterator extends LmNgramIterator
{
    /**
     * Creates equivalent of C++
     * @param handle equivalent target
     */
    public LmNgram16Iterator(long handle)
    {
	super(handle);
    }
    
    /**
     * Creates Object in c and returns handler
     */
    native static public long LmNgram16Iterator_(LmNgram16 lm, int order);
    
    public LmNgram16Iterator(LmNgram16 lm, int order)
    {
	// The native object is made for lm and order, and all iteration methods are inherited from
	// LmNgramIterator.
	super(LmNgram16Iterator_(lm, order));
    }

}
