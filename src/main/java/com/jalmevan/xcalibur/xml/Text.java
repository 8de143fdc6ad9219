/*
 * Leaf node holding character data, filled from text the document gathered between tags.
 * appendChild and removeChild do not change it, and it reports no children. toString gives its XML
 * form.
 */
package com.jalmevan.xcalibur.xml;

import java.io.Serializable;
import java.util.StringTokenizer;

public class Text implements Node, Serializable
{
	public StringBuffer text_ = new StringBuffer();
	public Document doc_ = null;
	public Node parent_ = null;

	public Text(Node parent, Document doc)
	{
		parent_ = parent;
		doc_ = doc;
	}

	public Text(String text, Node parent, Document doc)
	{
		text_.append(text);
		parent_ = parent;
		doc_ = doc;
	}

	/**
	 * Text cannot hold children; null tells the caller nothing was added.
	 */
	public Node appendChild(Node x)
	{
		return null;
	}

	public void appendText(String text)
	{
		text_.append(text);
	}


	public NodeList getChildNodes()
	{
		return new NodeList();
	}

	public Document getDocument()
	{
		return doc_;
	}

	public Node getParentNode()
	{
		return parent_;
	}

	public String getText()
	{
		return text_.toString();
	}

	public StringTokenizer getTokenizer(String delim)
	{
		return new StringTokenizer(text_.toString(), delim);
	}

	public Node removeChild(Node x)
	{
		return x;
	}

	public String toString()
	{
		// text that is not blank is wrapped in a CDATA section; blank text is returned as is
		StringBuffer sb = text_;
		// Each "]]>" in the text is split across two CDATA sections. Example: "a]]>b" becomes
		// "<![CDATA[a]]]]><![CDATA[>b]]>". Blank text is returned unwrapped.
		if (text_.toString().trim().length() > 0)
		{
			sb = new StringBuffer();
			sb.append("<![CDATA[");
			sb.append(text_.toString().replace("]]>", "]]]]><![CDATA[>"));
			sb.append("]]>");
		}
		return sb.toString();
	}

}
