package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class PropertyInt extends Property
{
	public PropertyInt(long ptr)
	{
		super(ptr);
	}

	public PropertyInt(String name,int value)
	{
		super(PropertyInt_(name,value));
	}

	public native static long PropertyInt_(String name,int value);

	public native int getValue();

	public static class Descriptor extends Property.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node parent,Document document)
		{
			super(name,attrs,parent,document);
		}

		/**
		 * Builds from the name and value attributes. The property is registered on the first pass
		 * only, before its child nodes are built.
		 */
		public Object buildObject(boolean first) throws Throwable
		{
			String name = getAttribute("name",true);
			int value = getIntAttribute("value",0);
			PropertyInt pi = new PropertyInt(name,value);
			if (first)
				setObject(pi);
			buildNodes(pi,first);

			return pi;
		}

		public Class getType()
		{
			return PropertyInt.class;
		}
	}
}
