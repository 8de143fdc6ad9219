package com.talmezo.dom;

import com.jalmevan.xcalibur.itf.RefObject;

/** Converts a DOM node to a string. */
public class DomWriter extends RefObject {

    /**
     * Wraps an existing native writer; use construct to make a new one.
     */
    public DomWriter(long reference) { super(reference); }

    /** Creates a new writer. */
    public static native DomWriter construct();

    /** Writes the node to a string. */
    public native String writeToString(Node node);
}
