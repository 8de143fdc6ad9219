package com.talmezo.nlp;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A native script (JavaScript) interpreter of the language-processing library.
 */
public class IScriptInterpreter extends RefObject
{
	public IScriptInterpreter(long handle)
	{
		super(handle);
	}
}
