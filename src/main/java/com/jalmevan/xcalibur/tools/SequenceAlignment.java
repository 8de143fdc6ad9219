package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * The alignment of two sequences made by the native SequenceAlignmentTools.
 */
public class SequenceAlignment extends RefObject
{
	public SequenceAlignment(long handle)
	{
		super(handle);
	}
}
