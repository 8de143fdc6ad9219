package com.talmezo.base;

/**
 * Metadata for an installable object: the inherited named properties plus a type.
 */
public class IObjectDescriptor extends com.talmezo.base.IProperties {

	public IObjectDescriptor(long handle) {
		super(handle);
	}

	 /** return the type of this object */
	public native String getType();

}
