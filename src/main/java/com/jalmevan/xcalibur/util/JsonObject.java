/*
 * A Java handle for a native JSON object. Values are added, read, listed and removed by name
 * through native methods. Equality with another JsonObject is decided natively, while hashCode
 * hashes the toString text.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.itf.RefObject;

public class JsonObject extends RefObject
{
	public JsonObject()
	{
		super(JsonObject_());
	}

	public JsonObject(long ptr)
	{
		super(ptr);
	}

	public native static long JsonObject_();

	public native void addValue(String name, double value);

	public native void addValue(String name, int value);

	public native void addValue(String name, JsonObject value);

	public native void addValue(String name, JsonValue value);

	public native void addValue(String name, String value);

	public native void addValue(String name, boolean value);

	public native void addValue(String name, double[] value);

	public native void addValue(String name, float[] value);

	public native void addValue(String name, JsonValue[] value);

	public native void addValue(String name, String[] value);

	public native void addValueConditional(String name, JsonObject value);

	public native void addValueConditional(String name, String value);

	public native boolean equals(JsonObject obj);
	
	/**
	 * Anything that is not a JsonObject, including null, gives false. A JsonObject argument is
	 * cast so that the call binds to the native JsonObject overload instead of recursing into this
	 * method.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof JsonObject)
		{
			return equals((JsonObject)obj);
		}
		else
		{
			return false;
		}
	}

	public native boolean getBooleanValue(String name, boolean defaultValue);

	public native String getStringValue(String name, String defaultValue);

	public native JsonValue getValue(String name);
	
	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	public native String[] listKeys();

	public native void removeValue(String name);
}
