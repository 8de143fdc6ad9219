package com.talmezo.base;

/**
 * Named object store. Each object can be listed, described, read or written by name. The
 * no-argument listAvailable returns everything, and the one-argument form restricts by type.
 */
public class IResourceManager extends com.jalmevan.xcalibur.itf.RefObject {

	public IResourceManager(long handle) {
		super(handle);
	}

	 /** return the object name list */
	public native String[] listAvailable(String typeRestriction);

	 /** return the metadata of a resource */
	public native IObjectDescriptor getObjectDescriptor(String objectName);

	 /** get an inputstream */
	public native com.jalmevan.xcalibur.base.ObjectInputStream getObjectInputStream(String objectName, String typeAssert);

	 /** get an outputstream for writing an object to the database */
	public native com.jalmevan.xcalibur.base.ObjectOutputStream getObjectOutputStream(String objectName, IObjectDescriptor descriptor);

	 /** insert an object in the database */
	public native void install(String objectName, IInstallable object);

	 /** get the full list */
	public native String[] listAvailable();

	 /** resets caching */
	public native void refresh();

	 /** removes objects that are no longer in use */
	public native void garbageCollection();

}
