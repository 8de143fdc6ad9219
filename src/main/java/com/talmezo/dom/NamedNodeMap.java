package com.talmezo.dom;

import com.jalmevan.xcalibur.itf.RefObject;

/** A collection of nodes accessible by name or by index. */
public class NamedNodeMap extends RefObject {

    /**
     * Wraps an existing native map by its reference.
     */
    public NamedNodeMap(long reference) { super(reference); }

    public native int getLength();

    /** Finds a node given its name. */
    public native Node getNamedItem(String name);

    public native Node getNamedItemNS(String uri, String localName);

    /**
     * Valid indexes run from 0 to getLength() - 1.
     */
    public native Node item(int index);

    public native Node removeNamedItem(String name);

    public native Node removeNamedItemNS(String uri, String localName);

    public native Node setNamedItem(Node arg);

    public native Node setNamedItemNS(Node arg);
}
