/*
 * Walks the entries of a native MixtureMap, which its getMixtureMap returns. next, at and find
 * move or set the position and each return a boolean, and the getters read the current entry's
 * index, model index, offset, name, Gauss count and Gauss-set index.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

public class MixtureIterator extends RefObject implements IndexIterator {
	public MixtureIterator(long cppPtr) {
		super(cppPtr);
	}
	
	@Override
	public final native boolean next();
	public final native boolean at(int i);
	@Override
	public final native boolean isNull();
	@Override
	public final native boolean hasElements();
	@Override
	public final native int getSize();
	@Override
	public final native int getIndex();
	public native int getGaussN();
	public native int getModelIndex();
	public native int getOffset();
	public native String getName();
	public native int getStcIndex();
	public native int getGaussSetX();
	public native MixtureMap getMixtureMap();
	public native boolean find(String name);
}
