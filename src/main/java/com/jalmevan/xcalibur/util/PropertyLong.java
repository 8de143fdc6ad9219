package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class PropertyLong extends Property
{
	public PropertyLong(long ptr)
	{
		super(ptr);
	}

	public PropertyLong(String name,long value)
	{
		super(PropertyLong_(name,value));
	}

	public native static long PropertyLong_(String name,long value);

	public native long getValue();

	public static class Descriptor extends Property.Descriptor
	{
		public static final long serialVersionUID = 1L;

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
			long value = getLongAttribute("value",0);
			PropertyLong pl = new PropertyLong(name,value);
			if (register)
				setObject(pl);
			buildNodes(pl,register);

			return pl;
		}

		public Class getType()
		{
			return PropertyLong.class;
		}
	}
}
