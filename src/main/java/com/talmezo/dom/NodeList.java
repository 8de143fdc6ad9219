package com.talmezo.dom;

import com.jalmevan.xcalibur.itf.RefObject;

/** An ordered collection of nodes. */
public class NodeList extends RefObject {

    public NodeList(long handle)
    {
        super(handle);
    }

    /** Returns the number of nodes in the list. */
    public native int getLength();

    /**
     * Valid indexes run from 0 to getLength() - 1.
     */
    public native Node item(int index);
}
