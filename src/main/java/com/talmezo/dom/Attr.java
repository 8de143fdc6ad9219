package com.talmezo.dom;

/**
 * Implements an attribute of an XML element, supporting a name attribute
 * (inherited from Node) and a value.
 */
public class Attr extends Node {

    /**
     * Wraps an existing native attribute; its name comes from Node.
     */
    public Attr(long reference) { super(reference); }

    public native String getValue();

    public native void setValue(String value);

}
