package com.jalmevan.xcalibur.lm;

/**
 * Iterates over the <i>non-unigram</i> N-grams of an LmNgram32.
 */
public class LmNgram32Iterator extends LmNgramIterator {

    public LmNgram32Iterator(long handle) {
        super(handle);
    }


    /**
     * g is passed unchanged to the native factory; only non-unigram N-grams are visited.
     */
    public LmNgram32Iterator(LmNgram32 lm, int g) {
        super(LmNgram32Iterator_(lm, g));
    }


    public native static long LmNgram32Iterator_(LmNgram32 lm, int g);
}
