/*
 * Wraps a native interpolation table behind a RefObject handle. Each constructor except the
 * pointer one calls a static native factory, and its long result goes to the RefObject superclass.
 * Lookups, inverse lookups and saving to a stream all run in native code. The nested Descriptor
 * builds an instance from the xVal and yVal attributes of an XML node, so a table can be declared
 * in a document as well as restored from an ObjectInputStream.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class InterpolatedArray extends RefObject
{
	/**
	 * Adopts an existing native handle as is, without calling any factory.
	 */
	public InterpolatedArray(long ptr)
	{
		super(ptr);
	}

	public InterpolatedArray(ObjectInputStream is)
	{
		super(InterpolatedArray_(is));
	}

	public InterpolatedArray(float[] yVal)
	{
		super(InterpolatedArray_(yVal));
	}

	public InterpolatedArray(float[] xVal, float[] yVal)
	{
		super(InterpolatedArray_(xVal, yVal));
	}

	public native static long InterpolatedArray_(ObjectInputStream is);

	public native static long InterpolatedArray_(float[] yVal);

	public native static long InterpolatedArray_(float[] xVal, float[] yVal);

	public native float getInverse(float y);

	public native float getValue(float x);
	
	public native void saveObject(ObjectOutputStream os);

	public static class Descriptor extends Property.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node parent,Document document)
		{
			super(name, attrs, parent, document);
		}

		/**
		 * Reads the xVal and yVal float-array attributes. The object is registered with setObject
		 * only when register is set, and before its child nodes are built.
		 */
		public Object buildObject(boolean register) throws Throwable
		{
			float[] xVal = getFloatArrayAttribute("xVal");
			float[] yVal = getFloatArrayAttribute("yVal");
			// Both arrays go to the two-array factory exactly as read, and no length check is made
			// on the Java side.
			InterpolatedArray interpolatedArray = new InterpolatedArray(xVal, yVal);
			if (register)
				setObject(interpolatedArray);
			buildNodes(interpolatedArray, register);
			return interpolatedArray;
		}

		public Class getType()
		{
			return InterpolatedArray.class;
		}
	}
}
