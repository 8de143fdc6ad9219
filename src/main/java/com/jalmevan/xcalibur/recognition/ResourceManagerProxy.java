package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.base.IResourceManager;

/**
 * Resource manager whose resources are handed in as streams through
 * the {@link #addInputStream(String, IInputStream)} method.
 */

public class ResourceManagerProxy extends IResourceManager {

    public native void addInputStream(String resourceName, IInputStream stream);

    public static native long ResourceManagerProxy_(boolean overwriteResources);
    /**
     * overwriteResources goes straight to the native factory. There is no constructor without it.
     */
    public ResourceManagerProxy(boolean overwriteResources) { super(ResourceManagerProxy_(overwriteResources)); }

}
