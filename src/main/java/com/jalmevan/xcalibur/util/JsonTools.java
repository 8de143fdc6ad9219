/*
 * Groups static native helpers that build a JsonValue from strings, pull float or string arrays
 * out of one, and unwrap a named construct into a JsonObject.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.itf.RefObject;

public final class JsonTools extends RefObject
{
	public JsonTools(long ptr)
	{
		super(ptr);
	}

	public native static JsonValue constructJsonValue(String[] s);

	public native static float[] getFloatArray(JsonValue value);

	public native static String[] getStringArray(JsonValue value);

	public native static JsonObject unwrapClass(String construct_name, JsonValue value);
}
