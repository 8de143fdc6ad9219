package com.talmezo.dom;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/** Parses XML input into a DOM Document. */
public class DomParser extends RefObject {
    /**
     * Wraps an existing parser; use construct to make a new one.
     */
    public DomParser(long reference) { super(reference); }

    /** Creates a new parser. */
    public static native DomParser construct();

    /**
     * @return the parsed XML document.
     */
    public native Document parse(IInputStream is);

    /**
     * @return the parsed XML document.
     */
    public native Document parse(String input);
}
