/*
 * Native set of string attributes keyed by name, with no public no-argument constructor. New
 * instances come from construct() or by wrapping an existing reference, and saveObject writes the
 * set to an object stream.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public class FileDescriptor extends RefObject {

	public FileDescriptor(long reference) {
		super(reference);
	}
	
	native static public FileDescriptor construct();
	
	public native String getValue(String key);

	public native String[] getKeys();
	
	public native void saveObject(ObjectOutputStream oos);

	public native void addAttribute(String name, String stringValue);

	public native void removeAttribute(String name);
}
