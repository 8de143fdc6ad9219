/*
 * A named property holding a MatrixFloat, created with or without an initial matrix and read or
 * replaced through native getMatrix and setMatrix. It declares its own native copy and equal.
 * Unlike the other property classes in this package, it has no XML Descriptor.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.MatrixFloat;

public class PropertyMatrixFloat extends Property
{
	public PropertyMatrixFloat(long ptr)
	{
		super(ptr);
	}

	public PropertyMatrixFloat(String name)
	{
		super(PropertyMatrixFloat_(name));
	}

	public PropertyMatrixFloat(String name,MatrixFloat value)
	{
		super(PropertyMatrixFloat_(name,value));
	}

	public native static long PropertyMatrixFloat_(String name);

	public native static long PropertyMatrixFloat_(String name,MatrixFloat value);

	public native PropertyMatrixFloat copy();

	public native boolean equal(Property property);

	public native MatrixFloat getMatrix();

	public native void setMatrix(MatrixFloat matrix);
}
