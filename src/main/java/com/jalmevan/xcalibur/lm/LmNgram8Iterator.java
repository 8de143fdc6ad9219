package com.jalmevan.xcalibur.lm;

/**
 * Iterates over the <i>non-unigram</i> N-grams of an LmNgram8.
 */
public class LmNgram8Iterator extends LmNgramIterator {

    public LmNgram8Iterator(long handle) {
        super(handle);
    }


    /**
     * g is passed unchanged to the native factory; only non-unigram N-grams are visited.
     */
    public LmNgram8Iterator(LmNgram8 lm, int g) {
        super(LmNgram8Iterator_(lm, g));
    }


    public native static long LmNgram8Iterator_(LmNgram8 lm, int g);
}
