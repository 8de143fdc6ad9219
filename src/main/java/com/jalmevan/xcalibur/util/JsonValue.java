/*
 * A Java handle for a native JSON value of one of five kinds. It is created from a number, string,
 * boolean, object or array and read back through the matching native accessor. getType reports the
 * kind as an int that matches both the JsonType enum codes and the static constants. Equality uses
 * a native comparison for JsonValue arguments, and hashing uses the toString text.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.itf.RefObject;

import java.util.Collection;

public class JsonValue extends RefObject
{
	/**
	 * The codes run from 1 to 5, and intValue returns the same number as the like-named int
	 * constant, for example ARRAY gives 4.
	 */
	public static enum JsonType
	{
		NUMBER(1),
		STRING(2),
		OBJECT(3),
		ARRAY(4),
		BOOLEAN(5);
		
		final public int value_;
		
		JsonType(int value)
		{
			value_ = value;
		}
		
		public int intValue()
		{
			return value_;
		}
	}
	
	// JsonNumber    = 1,
	//  JsonString    = 2,
	//  JsonObject    = 3,
	//  JsonArray     = 4,
	//  JsonBoolean   = 5
	static public final int NUMBER = 1;
	static public final int STRING = 2;
	static public final int OBJECT = 3;
	static public final int ARRAY = 4;
	static public final int BOOLEAN = 5;

	public JsonValue(double value)
	{
		super(JsonValue_(value));
	}

	public JsonValue(long ptr)
	{
		super(ptr);
	}

	public JsonValue(JsonObject value)
	{
		super(JsonValue_(value));
	}

	public JsonValue(String value)
	{
		super(JsonValue_(value));
	}
	
	/**
	 * The collection is copied into an array of exactly its size and passed to the array factory,
	 * so an empty collection gives a zero-length array.
	 */
	public JsonValue(Collection<JsonValue> value)
	{
		super(JsonValue_(value.toArray(new JsonValue[value.size()])));
	}
	
	public JsonValue(boolean value)
	{
		super(JsonValue_(value));
	}
	
	public JsonValue(JsonValue[] value)
	{
		super(JsonValue_(value));
	}

	public native static long JsonValue_(double value);

	public native static long JsonValue_(JsonObject value);

	public native static long JsonValue_(String value);
	
	public native static long JsonValue_(boolean value);
	
	public native static long JsonValue_(JsonValue[] value);

	public native JsonValue[] arrayValue();
	
	public native boolean booleanValue();
	
	public native boolean equals(JsonValue obj);

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof JsonValue)
		{
			return equals((JsonValue)obj);
		}
		else
		{
			return false;
		}
	}
	
	public native int getType();	// returns a constant from the list above

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	public native double numberValue();

	public native JsonObject objectValue();

	public native String stringValue();
}
