package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class PropertyBoolean extends Property
{
	public PropertyBoolean(long ptr)
	{
		super(ptr);
	}

	public PropertyBoolean(String name,boolean value)
	{
		super(PropertyBoolean_(name,value));
	}

	public native static long PropertyBoolean_(String name,boolean value);

	public native boolean getValue();

	public static class Descriptor extends Property.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node parent,Document document)
		{
			super(name,attrs,parent,document);
		}

		/**
		 * Builds from the name and value attributes. The property is registered only
		 * when register is set, before its child nodes are built.
		 */
		public Object buildObject(boolean register) throws Throwable
		{
			String name = getAttribute("name",true);
			boolean value = getBooleanAttribute("value",false);
			PropertyBoolean pb = new PropertyBoolean(name,value);
			if (register)
				setObject(pb);
			buildNodes(pb,register);

			return pb;
		}

		public Class getType()
		{
			return PropertyBoolean.class;
		}
	}
}
