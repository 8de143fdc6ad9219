package com.talmezo.dom;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Base class of the DOM node types.
 * <p>
 * The constants identify the node type returned by {@link #getNodeType()}.
 */
public class Node extends RefObject {

    /**
     * These codes start at 0, one below the org.w3c.dom.Node values where ELEMENT_NODE is 1;
     * compare getNodeType() only with these constants.
     */
    public static final int ELEMENT_NODE = 0;
    public static final int ATTRIBUTE_NODE = 1;
    public static final int TEXT_NODE = 2;
    public static final int CDATA_SECTION_NODE = 3;
    public static final int ENTITY_REFERENCE_NODE = 4;
    public static final int ENTITY_NODE = 5;
    public static final int PROCESSING_INSTRUCTION_NODE = 6;
    public static final int COMMENT_NODE = 7;
    public static final int DOCUMENT_NODE = 8;
    public static final int DOCUMENT_TYPE_NODE = 9;
    public static final int DOCUMENT_FRAGMENT_NODE = 10;
    public static final int NOTATION_NODE = 11;

    /**
     * Wraps an existing native node by its handle.
     */
    public Node(long handle)
    {
        super(handle);
    }

    /** Given a node, appends a child node. */
    public native Node appendChild(Node newChild);

    /** Copies the node given a boolean which controls copy depth. */
    public native Node cloneNode(boolean deep);

    public native NamedNodeMap getAttributes();

    public native NodeList getChildNodes();

    /** Gets the first child of a given node. */
    public native Node getFirstChild();

    public native String getLocalName();

    /** Returns the namespace URI of this node. */
    public native String getNamespaceURI();

    public native Node getNextSibling();

    public native String getNodeName();

    /**
     * Returns one of the zero-based constants above.
     */
    public native int getNodeType();

    /** Gets the document containing the node. */
    public native Document getOwnerDocument();

    public native Node getParentNode();

    public native String getPrefix();

    public native Node getPreviousSibling();

    public native Node removeChild(Node oldChild);

    public native Node replaceChild(Node newChild, Node oldChild);

}
