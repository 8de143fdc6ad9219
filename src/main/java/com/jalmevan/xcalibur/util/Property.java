/*
 * A base handle for a single named setting held natively. It can be read from an ObjectInputStream
 * and written back with saveObject. Typed subclasses supply their own native factories. The nested
 * Descriptor only reports the type and inherits object building from its parent class.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class Property extends RefObject
{
	public Property(long ptr)
	{
		super(ptr);
	}

	public Property(ObjectInputStream is)
	{
		super(Property_(is));
	}

	public native static long Property_(ObjectInputStream is);

	public native boolean equal(Property property);

	public native String getName();

	public native void saveObject(ObjectOutputStream os);

	public native void setName(String name);

	public native String toString();

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node parent,Document document)
		{
			super(name, attrs, parent, document);
		}

		public Class getType()
		{
			return Property.class;
		}
	}
}
