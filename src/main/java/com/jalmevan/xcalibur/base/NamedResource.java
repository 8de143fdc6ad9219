package com.jalmevan.xcalibur.base;

import com.talmezo.base.IInstallable;

/**
 * NamedResource defines a name for a resource.
 */
public class NamedResource extends IInstallable
{
    /**
     * This is the only constructor, so instances come only from an existing native handle.
     */
    public NamedResource(long Native)
    {
        super(Native);
    }

    public native String getResourceName();

    public native void setResourceName(String name);
}
