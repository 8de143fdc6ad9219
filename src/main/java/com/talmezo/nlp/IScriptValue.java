package com.talmezo.nlp;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A value of the native script interpreter.
 */
public class IScriptValue extends RefObject
{
	public IScriptValue(long handle)
	{
		super(handle);
	}
}
