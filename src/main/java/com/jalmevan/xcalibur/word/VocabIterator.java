/*
 * Exposes a native vocabulary iterator through the IndexIterator interface. The Java object holds
 * only the handle it was given. Index, size, current word, owning vocabulary and stepping are all
 * answered by native methods.
 */
package com.jalmevan.xcalibur.word;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * No factory exists here, so callers must pass a handle that already refers to a native iterator.
 */
public class VocabIterator
extends RefObject
implements IndexIterator
{
	//--------------------------------------------------------------------------------------- VocabIterator ---

	public VocabIterator(long handle)
	{
		// The handle is kept by RefObject, which the native methods work through.
		super(handle);
	}

	//------------------------------------------------------------------------------------- getIndex ---

	public final native int getIndex();

	//------------------------------------------------------------------------------------- getSize ---

	public final native int getSize();

	//------------------------------------------------------------------------------------- getVocab ---

	public native Vocab getVocab();

	//------------------------------------------------------------------------------------- getWord ---

	public native String getWord();

	//------------------------------------------------------------------------------------- hasElements ---

	public final native boolean hasElements();

	//------------------------------------------------------------------------------------- isNull ---

	public final native boolean isNull();

	//------------------------------------------------------------------------------------- next ---

	public final native boolean next();
}
