package com.jalmevan.xcalibur.base;

/**
 * Looks up the native character sets.
 */
public class CharSetProvider
{
	public static native CharSet charSetForName(String name);

	public static native CharSet getUtf8CharSet();
}
