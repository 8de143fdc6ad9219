package com.jalmevan.xcalibur.lm;

/**
 * Caches log likelihoods of an underlying LM.
 */
public class LmScoreCache extends LanguageModel {

    public LmScoreCache(long handle) {
	super(handle);
    }


    /**
     * Caches lm at the given order; setLm and setCacheSize can change these later.
     */
    public LmScoreCache(LanguageModel lm, int order, int cacheSize) {
        super(LmScoreCache_(lm, order, cacheSize));
    }
    public native static long LmScoreCache_(LanguageModel lm, int order, int cacheSize);


    /** Sets the underlying lm together with its order.
     */
    native public void setLm(LanguageModel lm, int order);


    /**
     * Gets the lm stored in this cache.
     * 
     * @return The LM being cached.
     */
    native public LanguageModel getLm();


    /**
     * Returns the order given with the current lm.
     */
    native public int getOrder();


    /**
     * Setter method for cache size.
     */
    native public int setCacheSize(int sz);


    /** Incremental scoring cache management.
     */
    native public void resetCache(int order);
}
