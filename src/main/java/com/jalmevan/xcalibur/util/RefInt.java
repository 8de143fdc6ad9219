/*
 * Native reference wrapper for an int, built from a value or from an existing handle.
 */
package com.jalmevan.xcalibur.util;

public class RefInt extends com.jalmevan.xcalibur.itf.RefObject
{
	public RefInt(int value)
	{
		super(RefInt_(value));
	}
	
	public RefInt(long handle)
	{
		super(handle);
	}

	public static native long RefInt_(int value);
	public native int intValue();
}
