/*
 * A named property wrapping an IInstallable object, stored through a native factory and returned
 * by getValue.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.base.IInstallable;

public class PropertyInstallable extends Property
{
	public PropertyInstallable(long ptr)
	{
		super(ptr);
	}

	public PropertyInstallable(String name,IInstallable value)
	{
		super(PropertyInstallable_(name,value));
	}

	public native static long PropertyInstallable_(String name,IInstallable value);

	public native IInstallable getValue();

	public static class Descriptor extends Property.Descriptor
	{
		public static final long serialVersionUID = 1L;

		public Descriptor(String name, Attributes attrs, Node parent,Document document)
		{
			super(name,attrs,parent,document);
		}
		
		/**
		 * The value is not read from attributes but passed in by the caller, and only the name
		 * comes from the node. When register is set, the property is registered before its child
		 * nodes are built.
		 */
		public Object buildObject(IInstallable installable,boolean register)
		throws Throwable
		{
			String name = getAttribute("name",true);
			PropertyInstallable property = new PropertyInstallable(name,installable);
			if (register)
				setObject(property);
			buildNodes(property,register);
			return property;
		}
		
		public Class getType()
		{
			return PropertyInstallable.class;
		}
	}
}
