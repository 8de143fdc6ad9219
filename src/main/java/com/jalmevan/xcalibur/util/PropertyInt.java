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
		 * Builds from the name and value attributes. The property is registered only
		 * when register is set, before its child nodes are built.
		 */
		public Object buildObject(boolean register) throws Throwable
		{
			String name = getAttribute("name",true);
			int value = getIntAttribute("value",0);
			PropertyInt pi = new PropertyInt(name,value);
			if (register)
				setObject(pi);
			buildNodes(pi,register);

			return pi;
		}

		public Class getType()
		{
			return PropertyInt.class;
		}
	}
}
