package com.jalmevan.xcalibur.lm;

/**
 * For getting at N-gram <i>unigram</i> probs of an LmNgram32.
 */
public class LmNgram32UnigramIterator extends LmUnigramIterator {

    public LmNgram32UnigramIterator(long handle) {
        super(handle);
    }


    /**
     * Visits the unigrams of lm; getNgrams on this iterator reaches the higher orders.
     */
    public LmNgram32UnigramIterator(LmNgram32 lm, int g) {
        super(LmNgram32UnigramIterator_(lm, g));
    }


    public native static long LmNgram32UnigramIterator_(LmNgram32 lm, int g);
}
