package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class PropertyFloat extends Property
{
	public PropertyFloat(long ptr)
	{
		super(ptr);
	}

	public PropertyFloat(String name,float value)
	{
		super(PropertyFloat_(name,value));
	}

	public native static long PropertyFloat_(String name,float value);

	public native float getValue();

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
			float value = getFloatAttribute("value",0);
			PropertyFloat pf = new PropertyFloat(name,value);
			if (register)
				setObject(pf);
			buildNodes(pf,register);

			return pf;
		}

		public Class getType()
		{
			return PropertyFloat.class;
		}
	}
}
