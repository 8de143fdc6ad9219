package com.talmezo.nlp;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A native parser of recognition results into rule parses.
 */
public class IParser extends RefObject
{
	public IParser(long handle)
	{
		super(handle);
	}
}
