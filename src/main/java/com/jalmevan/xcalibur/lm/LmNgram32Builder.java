package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

/**
* Builds and prunes 32-bit N-gram models from counts.
*
* @see com.jalmevan.xcalibur.lm.LmNgram32
*/
public class LmNgram32Builder extends RefObject {

    /**
     * Wraps an existing native handle.
     */
    public LmNgram32Builder(long handle) {
        super(handle);
    }


    /**
     * Creates a native builder over vocab with N passed through unchanged. prune and
     * pruneForNonIncrCounting are static, so they do not read this builder's zeroton fraction or
     * cutoffs through an instance.
     */
    public LmNgram32Builder(Vocab vocab, int N) {
        super(LmNgram32Builder_(vocab, N));
    }

    /**
     * Native factory behind the constructor; the returned handle is owned by RefObject.
     */
    native static public long LmNgram32Builder_(Vocab vocab, int N);

    /**
     * Build N-gram model from counts.
     *
     * @param counts Incremental counts stream (r/w).
     * @return A N-gram LM.
     */
    public native LmNgram32 build(CountsStream counts);


    /**
     * Build N-gram model from counts in non-incremental counting mode.
     *
     * @param counts Non-Incremental counts stream (r/w).
     * @return A N-gram LM.
     */
    public native LmNgram32 buildForNonIncrCounting(CountsStream counts);

    /**
     * Prune an N-gram LM.
     *
     * @param lm A LmNgram32 to prune.
     * @param thresholds An array of thresholds per order.
     * @return A new LmNgram32.
     */
    native static public LmNgram32 prune(LmNgram32 lm, float[] thresholds, boolean reserveBackoffPath);

    /**
     * Prune an N-gram LM built in non-incremental counting mode.
     *
     * @param counts Counts stream (r/w).
     * @param lm A LmNgram32 to prune.
     * @param thresholds An array of thresholds per order.
     * @return A new LmNgram32.
     */
    native static public LmNgram32 pruneForNonIncrCounting(CountsStream counts, LmNgram32 lm, float[] thresholds, boolean reserveBackoffPath);


    /**
     * Returns the estimated fraction of N-gram zerotons (unit interval [0,1]).
     *
     * @return The estimated fraction of N-gram zerotons.
     */
    public native float getZerotonFraction();


    /**
     * Returns the count cutoff for each order.
     *
     * @return The cutoffs.
     */
    public native int[] getCutoff();


    /**
     * Sets the estimated fraction p in [0,1] of N-gram zerotons.
     *
     * @param platPerc The estimated fraction.
     */
    public native void setZerotonFraction(float platPerc);


    /**
     * Sets a cutoff for each order.
     */
    public native void setCutoff(int[] cutoff);


    /**
     * Build N-gram model from counts using the Kneser-Ney algorithm.
     *
     * @param counts Input counts stream (r/w).
     * @param eosRegex Regex matching end-of-sentence tags. Null if none.
     * @return A N-gram LM.
     */
    native public LmNgram32 buildKneserNey(CountsStream counts, String eosRegex);


}
