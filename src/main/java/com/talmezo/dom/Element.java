package com.talmezo.dom;

/**
 * Provides the ability to retrieve an attribute of an XML element, when
 * specified as a name-value pair, and supports the additional functionality
 * of a Node.
 */
public class Element extends Node {

    /**
     * Wraps an existing native element by its reference.
     */
    public Element(long reference) { super(reference); }

    public native String getAttribute(String name);

    /**
     * @return the tag name.
     */
    public native String getTagName();

    public native boolean hasAttribute(String name);

    public native void setAttribute(String name, String value);

    /**
     * Following DOM, returns the attribute it replaced, or null if none.
     */
    public native Attr setAttributeNode(Attr newAttr);
}
