/*
 * Wraps a boolean in a native reference object, created from a value or adopted by handle.
 */
package com.jalmevan.xcalibur.util;

public class RefBoolean extends com.jalmevan.xcalibur.itf.RefObject
{
	public RefBoolean(long handle)
	{
		super(handle);
	}

	public RefBoolean(boolean value)
	{
		super(RefBoolean_(value));
	}
	
	public static native long RefBoolean_(boolean value);
	
	public native boolean booleanValue();
}
