package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * For getting at N-gram <i>non-unigram</i> probs, order by order.
 *
 * @see com.jalmevan.xcalibur.lm.LmUnigramIterator
 */
public class LmNgramIterator extends RefObject {

   /**
     * Wraps an existing native iterator handle.
     */
    public LmNgramIterator(long handle) {
        super(handle);
    }

    /**
     * Accepts any LmNgram. The 8- and 32-bit subclasses build their handles through their own
     * typed factories instead.
     */
    public LmNgramIterator(LmNgram lm, int order) {
        super(LmNgramIterator_(lm, order));
    }

    /**
     * Receives the constructor's order argument as g.
     */
    native static public long LmNgramIterator_(LmNgram lm, int g);

    /** Returns the current word. */
    native public String getWord();


    /** Returns the current word's vocab index. */
    native public int getWordX();


    /** Returns the vocab indices of the current N-gram's words.
     *
     * @see com.jalmevan.xcalibur.word.NgramX
     */
    native public int[] getWordXTuple();


    /** Returns the current word's backoff weight, if any.
     */
    native public float getBackoff();


    /** Returns prob for the current word.
     */
    native public float getProb();

    /** Initializes a by-order iterator starting at the root (lowest) order. */
    native public void initRootFirstTree();

    /** Initializes a by-order iterator starting at the leaf (highest) order. */
    native public void initLeafFirstTree();
    
    /** Initializes a by-order iterator terminating at the specified order. */
    native public void initRootFirstTree(int terminateOrder);

    /** Initializes a by-order iterator starting at the specified order. */
    native public void initLeafFirstTree(int startOrder);

    /** Returns true if iterator's current root is non-empty. */
    native public boolean hasElements();

    /** Returns false at end of traversal. */
    native public boolean next();

    /** Sets iterator back to original (root) state. */
    native public void reset();

    /** Returns the order of the current N-gram. */
    native public int getOrder();


    /** Get total number of words stored. */
    native public int getSize();


    /** Get index of current word starting with 0. */
    native public int getIndex();


    /** Moves to the next order. Returns false if there is none.
     */
    native public boolean nextOrder();


    /** Moves to the previous order. Returns false if there is none.
     */
    native public boolean prevOrder();
    
    /**
     * Returns the index of the current context.
     */
    native public int getContextIndex();


    /**
     * Returns false at end of traversal.
     */
    native public boolean treeNext();


    
    /**
     * The text is produced by native code, not built from the Java getters.
     */
    @Override
    native public String toString();
}
