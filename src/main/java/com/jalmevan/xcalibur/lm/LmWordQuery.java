package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;

/** A word string to be scored by a language model, together with
 * its scoring statistics.
 */
public class LmWordQuery extends RefObject {

    /**
     * Wraps an existing native handle.
     */
    public LmWordQuery(long handle) {
        super(handle);
    }


    /**
     * Starts with an empty word string; add words with appendWord.
     */
    public LmWordQuery() {
        super(LmWordQuery_());
    }

    public native static long LmWordQuery_();


    /**
     * Adds word to current word string.
     */
    native public void appendWord(String word);


    /**
     * Replaces word at given index in current word string.
     */
    native public void setWord(int i, String word);


    /**
     * Returns word at given index in current word string.
     */
    native public String getWord(int i);


    /**
     * Hit counts are kept separately for each order.
     */
    native public int getHitStat(int order);


    public native static int discardOov();

    public native static int discardOovContexts();

    public native static int mapOov();


    /**
     * Get total number of ngrams whose words weren't in a LMs vocab.
     */
    native public int getOovStat();


    /**
     * Get total number of skipped ngrams.
     */
    native public int getSkipStat();


    /**
     * Get total number of words assigned a probability by a LM.
     */
    native public int getWordsPredicted();

    /**
     * Clears the counts read by the get*Stat methods and getWordsPredicted.
     */
    native public void resetStatistics();

    /**
     * Sets the position of the first word.
     */
    native public void setBegin(int idx);


    /**
     * Returns the position of the first word.
     */
    native public int begin();


    /**
     * Sets where context predictions begin.
     */
    native public void setPredictFrom(int idx);


    /**
     * Returns where context predictions begin.
     */
    native public int predictFrom();


    /**
     * Sets position 1 past the last word of the word string.
     */
    native public void setEnd(int idx);


    /**
     * Returns position 1 past the last word of the word string.
     */
    native public int end();


    /**
     * How long is a word's history.
     */
    native public int historyLength(int idx);


    native public void setOovMode(int type);


    native public int getOovMode();


    /**
     * Returns a string rep of current word string: the predicted words,
     * then "|", then the context words.
     */
    @Override
    public String toString() {
        // Predicted words [predictFrom, end) print first, then context [begin, predictFrom).
        // Example: words a b c d, begin 0, predictFrom 2, end 4 gives "(c d | a b )". If
        // predictFrom is outside begin..end, one of the loops prints nothing.
        StringBuffer buf = new StringBuffer("(");
        for (int i = predictFrom(); i < end(); i++)
            buf.append(getWord(i) + " ");
        buf.append("| ");

        for (int i = begin(); i < predictFrom(); i++)
            buf.append(getWord(i) + " ");
        // Every word carries a trailing space, so the output ends in " )".
        buf.append(")");
        return buf.toString();
    }
}
