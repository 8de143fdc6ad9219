/*
 * Native-backed collection of named fields, each of which can be set, removed, or enabled and
 * disabled by name. getDifferences compares this configuration with another and returns FieldDiff
 * objects, and apply consumes one FieldDiff per call.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class FieldConfiguration extends RefObject {

	public FieldConfiguration(long reference) {
		super(reference);
	}

	public FieldConfiguration() {
		super(FieldConfiguration_());
	}

	native static public long FieldConfiguration_();
	
	public native FieldConfiguration deepCopy();

	public native FieldDiff[] getDifferences(FieldConfiguration other);

	public native void apply(FieldDiff diff);

	public native String[] listFields();

	public native String[] listEnabledFields();

	public native AbstractField getField(String field);
	
	public native void setField(AbstractField fd);
	
	public native void setEnabled(String field, boolean enabled);
	
	public native void removeField(String field);
}
