package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.IOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/** Provides access to various storage types, e.g. shared file system, local file system.
Resources are addressed by a name and a resource id and are read and written through
the streams returned by getInputStream() and getOutputStream().
*/
public class IStorageManager extends RefObject {
    /**
     * Adopts an existing native storage manager handle.
     */
    public IStorageManager(long ptr) {
      super(ptr);
    }

    /** The modes for output stream.
*/
public enum OutputStreamMode {
   	
              /**
               * These int codes, not ordinal(), are what the int overload of getOutputStream
               * receives, so each constant must keep the number the native side expects.
               */
              APPEND(0),
    	
             OVERWRITE(1),
    	
               APPEND_EXCLUSIVE(2),
    	
            OVERWRITE_EXCLUSIVE(3);
 	/**
 	 * Public and final; intValue() returns the same number.
 	 */
 	public final int value_;
    
    	private OutputStreamMode (int value) {
            value_ = value;
        }

        public int intValue() {
            return value_;
        }
    }
    
    
    /** Provides an input stream to an identified resource.
            @ingroup Cds
*/
public native IInputStream getInputStream(String name, String resourceId);
    
    
    /** Provides an output stream to an identified resource. By default the stream is in the mode OVERWRITE.
            @ingroup Cds
*/
public IOutputStream getOutputStream(String name, String resourceId) {
        // Defaults to OVERWRITE, so an existing resource is replaced rather than appended to.
        return getOutputStream(name, resourceId, OutputStreamMode.OVERWRITE);
    }
 
 /** Provides an output stream to an identified resource.
            @ingroup Cds
*/
public IOutputStream getOutputStream(String name, String resourceId, OutputStreamMode mode) {
        // Converts the enum to its int code; a null mode throws NullPointerException here, before
        // the native call.
        return getOutputStream(name, resourceId, mode.intValue());
    }
 
 /** Provides an output stream to an identified resource. Output stream mode is expected to match the one of OutputStreamMode.
            @ingroup Cds
*/
public native IOutputStream getOutputStream(String name, String resourceId, int streamMode);
    
    
    /** Finds resources matching type and pattern (pattern is usually a resource name filter).
            @ingroup Cds
*/
public native String[] findResources(String name, String pattern);
    
    
    /** Removes a given object from the storage.
            @ingroup Cds
*/
public native boolean remove(String name, String resourceId);
    
    
    /** Standard unique name that can be used for temporary resource names.
            @ingroup Cds
*/
public native String getTempResourceId();
    
    
    /** Free-form location id.
            @ingroup Cds
*/
public native void setLocation(String locationId);
    
    /**
     * Read side of setLocation.
     */
    public native String getLocation();

    /** Base path of the storage.
            @ingroup Cds
*/
public native String getStorageBasePath();
    
    /**
     * Write side of getStorageBasePath.
     */
    public native void setStorageBasePath(String storageBasePath);
    
    /**
     * Sets compression and encryption per resource type, keyed by the resourceType string.
     */
    public native void configureStorageType(String resourceType, boolean useCompression, boolean useEncryption);
    
    /**
     * Sets the pass key and key id; see the useEncryption flag of configureStorageType.
     */
    public native void configureEncryption(String passKey, String keyId);
}
