/*
 * Path and environment helpers backed by native code. Every method declared here is static, so
 * callers use the class directly, and the constructors only create or wrap a native handle. glob
 * returns its matches as a String array, and makeObjectPath returns nothing, while getObjectPath
 * returns a String.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * ResourceLocator helps you find resources and resolve resource paths.
 */

public class ResourceLocator extends RefObject
{
    public ResourceLocator()
    {
       super(ResourceLocator_());
    }

    public static native long ResourceLocator_();

    public ResourceLocator(long Native)
    {
        super(Native);
    }

    public static native String getEnv(String name);

    public static native void setEnv(String name, String value);

    public static native boolean isLegalName(String name);

    public static native void makeObjectPath(String name, String resourcePath);

    public static native String getObjectPath(String name, String resourcePath);

    public static native String locateResource(String resourcePath, String ext, String relPath);

    public static native String resolvePath(String path);

    public static native String[] glob(String pattern);
}
