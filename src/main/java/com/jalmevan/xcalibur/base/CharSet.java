package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A native character set, obtained from CharSetProvider.
 */
public class CharSet extends RefObject
{
	public CharSet(long ptr)
	{
		super(ptr);
	}
}
