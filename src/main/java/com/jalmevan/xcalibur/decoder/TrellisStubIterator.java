package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Single stub iterator
 *
 *@feature gives access to single stub informations
 */

public class TrellisStubIterator extends RefObject implements IndexIterator
{
    /**
     * Wraps an existing native iterator; instances come from TrellisTree.stubs.
     */
    public TrellisStubIterator (long _corePtr)
    {
        super (_corePtr);
    } // TrellisStubIterator (long _corePtr)

    public final native boolean at (int index);

    public final native int getIndex ();

    public final native int getSize ();

    public native TrellisTree getTree ();

    public final native boolean hasElements ();

    /**
     * Stubs add heapMpx to the per-index heap queries, and heapSize is the matching count for all
     * three.
     */
    public native String heap (int index);
    public native int heapMpx (int index);
    public native int heapSize ();
    public native int heapState (int index);

    public final native boolean isNull ();

    public final native boolean next ();

    /**
     * Native override of Object.toString.
     */
    public native String toString ();

} // public class TrellisStubIterator extends RefObject implements IndexIterator
