/*
 * Wraps a native resource manager whose compression setting and overwrite flag are read and
 * changed through native accessors, and which can list the dependencies of an XML resource.
 */
package com.jalmevan.xcalibur.recognition;

import com.talmezo.base.IResourceManager;

public class ResourceManager extends IResourceManager {

    public native boolean getOverwriteResources();
    public native String getCompression();
    public native void setOverwriteResources(boolean flag);
    public native void setCompression(String compression);
    public native String[] readDependencies(String xmlResourceName);

    public ResourceManager(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * One native factory takes a compression string and the other does not. The single-string
     * constructor passes false for overwriting, and the no-argument constructor delegates to the
     * boolean one with false.
     */
    public static native long ResourceManager_(String compression, boolean overwriteResources);
    public static native long ResourceManager_(boolean overwriteResources);
    public ResourceManager(String compression) { super(ResourceManager_(compression, false)); }
    public ResourceManager(String compression, boolean overwriteResources) { super(ResourceManager_(compression, overwriteResources)); }
    public ResourceManager() {this(false ); }
    public ResourceManager(boolean overwriteResources) { super(ResourceManager_(overwriteResources)); }
}
