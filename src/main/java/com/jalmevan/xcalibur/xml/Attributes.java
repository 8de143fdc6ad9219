/*
 * Stores XML attributes as string key/value pairs in a Properties table, copied from a SAX
 * attribute list by qualified name. toString renders the pairs as XML attribute text, escaping
 * each key and value. The order follows the Properties enumeration, not document order.
 */
package com.jalmevan.xcalibur.xml;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class Attributes extends Properties
implements Serializable
{
	/**
	 * Transient, so it is dropped on serialization; only the SAX constructor sets it, otherwise it
	 * is null.
	 */
	public transient org.xml.sax.Attributes attributes_;

	public Attributes()
	{
		super();
	}

	public Attributes(org.xml.sax.Attributes atts)
	{
		super();
		// With an empty SAX list the loop body never runs, so attributes_ stays null.
		for (int i = 0; i < atts.getLength(); i++)
		{
			String key   = atts.getQName(i);
			String value = atts.getValue(i);
			String type  = atts.getType(i);
			attributes_ = atts;
			put(key, value);
		}
	}

	/**
	 * Uses numeric character references. Characters above 0x7f are written in decimal, e.g. 'é'
	 * (233) becomes "&#233;".
	 */
	private String escapeXmlEntities(String str)
	{
		char[] ca = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ca.length; i++)
			switch (ca[i])
			{
				case '<':  sb.append("&#60;"); break;
				case '>':  sb.append("&#62;"); break;
				case '\'': sb.append("&#39;"); break;
				case '\"': sb.append("&#34;"); break;
				case '&':  sb.append("&#38;"); break;
				// Carriage return and newline are escaped so they survive inside a quoted
				// attribute value.
				case '\r': sb.append("&#013;"); break;
				case '\n': sb.append("&#010;"); break;
				default:
					if (ca[i] > 0x7f)
					{
						sb.append("&#"+Integer.toString((int)ca[i])+";");
					}
					else
					{
						sb.append(ca[i]);
					}
			}
		return sb.toString();
	}

	public String get(String key)
	{
		// getProperty returns null for a missing key and also looks in any default table.
		return super.getProperty(key);
	}

	public void put(String key, String value)
	{
		super.put(key, value);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (Enumeration e = propertyNames();
			e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			// More than three attributes put each pair on its own indented line; otherwise pairs
			// are separated by one space, e.g. two entries give ` a="1" b="2"`.
			sb.append(size() > 3 ? "\n      " : " ");
			sb.append(escapeXmlEntities(key));
			sb.append("=\"");
			sb.append(escapeXmlEntities(get(key)));
			sb.append("\"");
		}
		return sb.toString();
	}
}
