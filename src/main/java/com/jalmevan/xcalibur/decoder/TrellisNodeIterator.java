package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Single node iterator
 *
 *@feature gives access to single node informations
 */

public class TrellisNodeIterator extends RefObject implements IndexIterator
{
    /**
     * Wraps an existing native iterator; instances come from TrellisTree.nodes.
     */
    public TrellisNodeIterator (long _corePtr)
    {
        super (_corePtr);
    } // TrellisNodeIterator (long _corePtr)

    public final native boolean at (int index);

    public final native int getIndex ();

    public final native int getSize ();

    public native TrellisTree getTree ();

    /**
     * Nodes can report child and leaf links but expose no heap, unlike leafs, roots and stubs.
     */
    public native boolean hasChild ();
    public final native boolean hasElements ();
    public native boolean hasLeaf ();

    public final native boolean isNull ();

    public final native boolean next ();

    /**
     * Native override of Object.toString.
     */
    public native String toString ();

} // public class TrellisNodeIterator extends RefObject implements IndexIterator
