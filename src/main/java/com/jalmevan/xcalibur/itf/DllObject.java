package com.jalmevan.xcalibur.itf;

/**
 * Handle of a native object of the engine's own numeric library (vectors, matrices).
 */
public class DllObject extends RefObject
{
	public DllObject()
	{
		super();
	}

	public DllObject(long objPtr)
	{
		super(objPtr);
	}
}
