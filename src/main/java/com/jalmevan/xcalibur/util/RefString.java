/*
 * Wraps a string in a native reference object, created from a value or adopted from an existing
 * handle.
 */
package com.jalmevan.xcalibur.util;

public class RefString extends com.jalmevan.xcalibur.itf.RefObject
{
	public RefString(long handle)
	{
		super(handle);
	}

	public RefString(java.lang.String value)
	{
		super(RefString_(value));
	}
	
	public static native long RefString_(java.lang.String value);
	
	public native java.lang.String stringValue();
}
