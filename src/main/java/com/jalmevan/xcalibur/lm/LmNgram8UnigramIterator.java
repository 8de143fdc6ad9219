package com.jalmevan.xcalibur.lm;

/**
 * For getting at N-gram <i>unigram</i> probs of an LmNgram8.
 */
public class LmNgram8UnigramIterator extends LmUnigramIterator {

    public LmNgram8UnigramIterator(long handle) {
        super(handle);
    }


    /**
     * Visits the unigrams of lm; getNgrams on this iterator reaches the higher orders.
     */
    public LmNgram8UnigramIterator(LmNgram8 lm, int g) {
        super(LmNgram8UnigramIterator_(lm, g));
    }


    public native static long LmNgram8UnigramIterator_(LmNgram8 lm, int g);
}
