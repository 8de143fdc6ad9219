/*
 * Java side of a native collection of AsyncResult objects: construct() makes a new one, and the
 * add, get and clear calls all act on that same native store.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A simple container for AsyncResult objects.
 */
public class AsyncResultSet extends RefObject
{
	public AsyncResultSet (long peer)
	{
		super (peer);
	}

	public static native AsyncResultSet construct();

	public native void addResult (AsyncResult result);

	public native AsyncResult getLastAddedResult();

	public native AsyncResult[] getResults();
	
	public native void clear();
}
