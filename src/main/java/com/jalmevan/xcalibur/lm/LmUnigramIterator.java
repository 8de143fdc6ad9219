package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.word.VocabIterator;

/**
 * A special type of VocabIterator that iterates over a LM's unigrams.
 */
public class LmUnigramIterator extends VocabIterator {

    /**
     * Wraps an existing native iterator handle.
     */
    public LmUnigramIterator(long handle) {
        super(handle);
    }


    /**
     * Accepts any LmNgram, with g passed unchanged. The typed subclasses use their own factories
     * instead.
     */
    public LmUnigramIterator(LmNgram lm, int g) {
        super(LmUnigramIterator_(lm, g));
    }

    native static public long LmUnigramIterator_(LmNgram lm, int g);


    /** Returns an LmNgramIterator for getting at the current
     * unigram's N-grams.
     */
    native public LmNgramIterator getNgrams();


    /**
     * Returns the current word's backoff weight, if any.
     */
    native public float getBackoff();


    /**
     * Returns prob for the current word.
     */
    native public float getProb();
}
