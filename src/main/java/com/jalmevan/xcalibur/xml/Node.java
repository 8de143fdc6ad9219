package com.jalmevan.xcalibur.xml;

/**
 * A node of a descriptor document: the document itself, a descriptor element or a text.
 */
public interface Node
{
	Node appendChild(Node x);

	Node removeChild(Node x);

	NodeList getChildNodes();

	Node getParentNode();

	Document getDocument();

	/** Only elements have attributes. */
	default void setAttribute(String name, String value)
	{
		throw new UnsupportedOperationException(getClass().getName() + " has no attributes");
	}
}
