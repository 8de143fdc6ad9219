/*
 * Exposes only a static native parse that turns a string into a JsonValue.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.itf.RefObject;

public class JsonParser extends RefObject
{
	public JsonParser(long ptr)
	{
		super(ptr);
	}

	public native static JsonValue parse(String s);

}
