/*
 * Walks the root entries of a TrellisTree through a native iterator, and TrellisTree.roots()
 * returns this type. Every member except the constructor is native and works on the object behind
 * the pointer held by RefObject.
 */
package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Single root iterator
 *
 *@feature gives access to single root informations
 */

public class TrellisRootIterator extends RefObject implements IndexIterator
{
    /**
     * Wraps an existing native iterator pointer; no new iterator is built here.
     */
    public TrellisRootIterator (long _corePtr)
    {
        super (_corePtr);
    } // TrellisRootIterator (long _corePtr)

    public final native boolean at (int index);

    public native float getBestScore ();

    public native int getFrame ();

    public final native int getIndex ();

    public final native int getSize ();

    public native TrellisTree getTree ();

    public native boolean hasChild ();
    public final native boolean hasElements ();

    public native boolean hasLeaf ();
    /**
     * The heap accessors take an index used together with heapSize, as in the leaf and stub
     * iterators.
     */
    public native String heap (int index);
    public native int heapSize ();
    public native int heapState (int index);
    public final native boolean isNull ();

    public final native boolean next ();

    public native String toString ();

} // public class TrellisRootIterator extends RefObject implements IndexIterator
