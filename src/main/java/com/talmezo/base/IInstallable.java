package com.talmezo.base;

/**
 * Java wrapper around a native object identified by a handle; the metadata and the saving are both
 * done natively.
 */
public class IInstallable extends com.jalmevan.xcalibur.itf.RefObject {

	public IInstallable(long handle) {
		super(handle);
	}

	 /** return the metadata for this object */
	public native IObjectDescriptor getObjectDescriptor();

	 /** writes this object out to a stream */
	public native void saveObject(com.jalmevan.xcalibur.base.ObjectOutputStream stream);

}
