/*
 * Holds an element id and an attribute name, and writes the string form of a value into that
 * attribute. The value goes either into a given attribute set or onto the node the document finds
 * by the id. The nested Descriptor builds one from the xmlId and attribName attributes of an XML
 * element, and can register it.
 */
package com.jalmevan.xcalibur.xml.util;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class AttributeSetter
{
	public String xmlId_;
	public String attribName_;
	
	/**
	 * These are the attribute keys that Descriptor.buildObject reads to fill the two fields.
	 */
	public static final String ATT_XML_ID				= "xmlId";
	public static final String ATT_ATTRIB_NAME			= "attribName";

	public AttributeSetter(String xmlId, String attribName)
	{
		this.xmlId_ = xmlId;
		this.attribName_ = attribName;
	}

	public void set(Attributes attributes, Object value)
	{
		// The value must not be null, since its toString() result is what gets stored. This
		// overload never uses xmlId_.
		attributes.setProperty(attribName_, value.toString());
	}

	public void set(Document doc, Object value)
	{
		// xmlId_ picks the target node here, so this overload needs both fields set.
		Node node = doc.forName(xmlId_);
		node.setAttribute(attribName_, value.toString());
	}

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
	{
		public static final long serialVersionUID = -6781935497283047485L;
		
		public Descriptor(String elementName, Attributes attributes, Node context, Document doc)
		{
			super(elementName, attributes, context, doc);
		}

		@Override
		public Object buildObject(boolean register)
		{
			AttributeSetter obj = new AttributeSetter(getAttribute(ATT_XML_ID, true), getAttribute(ATT_ATTRIB_NAME, true));
			// Only with register set is the object registered through setObject; otherwise it is
			// only returned.
			if(register)
				setObject(obj);
			
			return obj;
		}
	}
}
