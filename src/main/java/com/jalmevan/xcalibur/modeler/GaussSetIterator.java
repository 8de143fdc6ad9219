package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Native cursor over the Gauss sets of a GaussSetMap: each set is gaussN Gaussians of the pool
 * from offset on.
 */
public class GaussSetIterator extends RefObject implements IndexIterator {
	public GaussSetIterator(long cppPtr) {
		super(cppPtr);
	}

	@Override
	public final native boolean next();
	@Override
	public final native boolean isNull();
	@Override
	public final native boolean hasElements();
	@Override
	public final native int getSize();
	@Override
	public final native int getIndex();

	public native int getGaussN();

	public native int getOffset();
}
