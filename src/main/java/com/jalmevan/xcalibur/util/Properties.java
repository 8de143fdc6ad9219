/*
 * A native store of typed settings, holding booleans, floats, ints, longs, strings and whole
 * Property objects behind a RefObject handle. Each getter that takes a default first calls the
 * matching native has-method and returns the caller's default when that method reports false.
 * Index-based access and getSize both rebuild the key list from getKeys on every call. The
 * Descriptor builds a store from XML, first loading it from the file named by href when that
 * attribute is present, then adds each child node that builds to a Property.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

public class Properties extends RefObject
{
	public Properties()
	{
		super(Properties_());
	}

	public Properties(long ptr)
	{
		super(ptr);
	}

	public Properties(ObjectInputStream is)
	{
		super(Properties_(is));
	}

	public native static long Properties_();

	public native static long Properties_(ObjectInputStream is);

	public native Properties copy();

	public native boolean getBoolean(String name);

	public boolean getBoolean(String name, boolean default_value)
	{
		// For example, getBoolean(name, true) returns true whenever hasBoolean reports false for
		// that key, whatever else is stored under it.
		if (!hasBoolean(name))
			return default_value;
		return getBoolean(name);
	}

	public native float getFloat(String name);

	public float getFloat(String name, float default_value)
	{
		if (!hasFloat(name))
			return default_value;
		return getFloat(name);
	}

	public native int getInt(String name);

	public int getInt(String name, int default_value)
	{
		if (!hasInt(name))
			return default_value;
		return getInt(name);
	}

	public native String[] getKeys();

	public native long getLong(String name);

	public long getLong(String name, long default_value)
	{
		if (!hasLong(name))
			return default_value;
		return getLong(name);
	}

	public Property getProperty(int index)
	{
		// Keys are fetched fresh, so the index refers to the order getKeys returns right now. A
		// loop over getSize and getProperty(i) therefore fetches the key array twice per step.
		String[] keys = getKeys();
		// Rejects negative indexes and an index equal to the length, so with 3 keys only 0 to 2
		// are valid.
		if (index < 0 || index >= keys.length)
			throw new IllegalArgumentException("index out of bounds");
		return getProperty(keys[index]);
	}

	public native Property getProperty(String name);

	public int getSize()
	{
		return getKeys().length;
	}

	public native String getString(String name);

	public String getString(String name, String default_value)
	{
		if (!hasString(name))
			return default_value;
		return getString(name);
	}

	public native boolean hasBoolean(String name);

	public native boolean hasFloat(String name);

	public native boolean hasInt(String name);

	public native boolean hasLong(String name);

	public native boolean hasString(String name);

	public native boolean isDefined(String name);

	public native void merge(Properties properties);

	public native void remove(String name);

	public native void saveObject(ObjectOutputStream os);

	public native void setProperty(Property property);

	public native void setProperty(String name, float value);

	public native void setProperty(String name, int value);

	public native void setProperty(String name, long value);

	public native void setProperty(String name, String value);

	public native void setProperty(String name, boolean value);

	public native String toString();

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node parent,Document document)
		{
			super(name, attrs, parent, document);
		}

		public Object buildObject(boolean register) throws Throwable
		{
			Properties properties;
			String href_value = getAttribute("href", false);
			
			if (href_value != null)
			{
				Log.getInfo().write("<Properties href=\""+href_value+"\"/>\n");
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(href_value));
				try
				{
					properties = new Properties(in);
				}
				finally
				{
					// The stream is closed in finally, so a failure while reading the properties
					// still closes the file.
					in.close();
				}
			}
			else
			{
				properties = new Properties();
			}
			
			// Registered only when register is set, before the children are built.
			if (register)
				setObject(properties);
			NodeList childNodes = getChildNodes();
			for (int a = 0, len = childNodes.getLength(); a < len; a++)
			{
				Object obj = buildNode(childNodes.item(a), properties, register);
				// Children that build to anything other than a Property are still built but are
				// not added to the store.
				if (obj instanceof Property)
					properties.setProperty((Property)obj);
			}
			return properties;
		}

		public Class getType()
		{
			return Properties.class;
		}
	}
}
