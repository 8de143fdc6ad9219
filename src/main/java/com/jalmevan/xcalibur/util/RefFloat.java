/*
 * Wraps a float in a native reference object, created from a value or adopted by handle.
 */
package com.jalmevan.xcalibur.util;

public class RefFloat extends com.jalmevan.xcalibur.itf.RefObject
{
	public RefFloat(float value)
	{
		super(RefFloat_(value));
	}
	
	public RefFloat(long handle)
	{
		super(handle);
	}

	public static native long RefFloat_(float value);
	public native float floatValue();
}
