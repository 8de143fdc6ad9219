package com.talmezo.dom;

/**
 * Provides access to the element nodes internal to the Document structure.
 * <p>
 * A Document in DOM terminology contains all children nodes.
 */
public class Document extends Node {

    /**
     * Creates a new native document; the create methods below make nodes for this document.
     */
    public static native Document construct();

    public Document(long reference) { super(reference); }

    public native Attr createAttribute(String name);

    public native Comment createComment(String data);

    public native Element createElement(String tag);

    public native Element createElementNS(String uri, String qualifiedName);

    public native Text createTextNode(String data);

    public native Element getDocumentElement();

    /**
     * Following DOM, deep also copies the subtree of the imported node.
     */
    public native Node importNode(Node importedNode, boolean deep);
}
