package com.talmezo.base;

/**
 * Named int, float and string values held on the native side. The set overload is picked by the
 * value's static type: set("n", 1) stores an int, set("n", 1f) a float. A literal null resolves to
 * the String overload.
 */
public class IProperties extends com.jalmevan.xcalibur.itf.RefObject {

	public IProperties(long handle) {
		super(handle);
	}

	 /** check if name already exists */
	public native boolean hasProperty(String name);

	 /** check if int-valued name already exists */
	public native boolean hasInt(String name);

	 /** check if float-valued name already exists */
	public native boolean hasFloat(String name);

	 /** check if string-valued name already exists */
	public native boolean hasString(String name);

	 /** return an array of property names */
	public native String[] listIntProperties();

	 /** return an array of property names */
	public native String[] listFloatProperties();

	 /** return an array of property names */
	public native String[] listStringProperties();

	 /** get int-value by name */
	public native int getInt(String name);

	 /** get float-value by name */
	public native float getFloat(String name);

	 /** get string-value by name */
	public native String getString(String name);

	 /** assigns int-value by name */
	public native void set(String name, int value);

	 /** assigns float-value by name */
	public native void set(String name, float value);

	 /** assigns string-value by name */
	public native void set(String name, String value);

	 /** unassigns name */
	public native void unset(String name);

}
