package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Single leaf iterator
 *
 *@feature gives access to single leaf informations
 */

public class TrellisLeafIterator extends RefObject implements IndexIterator
{
    /**
     * Wraps an existing native iterator; instances come from TrellisTree.leafs.
     */
    public TrellisLeafIterator (long _corePtr)
    {
        super (_corePtr);
    } // TrellisLeafIterator (long _corePtr)

    public final native boolean at (int index);

    public final native int getIndex ();

    public final native int getSize ();

    public native TrellisTree getTree ();

    public final native boolean hasElements ();

    /**
     * heap and heapState are read per index, and heapSize is the matching count. Leafs have no
     * child or leaf queries, unlike nodes and roots.
     */
    public native String heap (int index);
    public native int heapSize ();
    public native int heapState (int index);

    public final native boolean isNull ();

    public final native boolean next ();

    /**
     * Native override of Object.toString.
     */
    public native String toString ();

} // public class TrellisLeafIterator extends RefObject implements IndexIterator
