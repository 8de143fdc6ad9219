package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Walks the entries of a DurModelMap. Implementing IndexIterator makes getSize, getIndex and
 * hasElements follow that interface's contract.
 */
public class DurModelIterator extends RefObject implements IndexIterator {

	/**
	 * specialized constructor for transferring of responsibility
	 * 
	 * @param handle
	 *            to C++ object
	 */
	public DurModelIterator(long handle) {
		super(handle);
	}

	/**
	 * Moves the iterator to the named model. The result reports whether the name was found.
	 */
	public native boolean find(String name);

	@Override
	public final native boolean isNull();

	@Override
	public final native boolean next();

	public native void load(ObjectInputStream is);

	public native void save(ObjectOutputStream os);

	public native DurModelMap getDurModelMap();

	public native String getName();

	public native DurModel getDurModel();

	/** returns the total number of DurModel objects */
	@Override
	public final native int getSize();

	/** returns the index of the DurModel object currently pointed to */
	@Override
	public final native int getIndex();

	/** returns true if the map contains one or more DurModel objects */
	@Override
	public final native boolean hasElements();

}
