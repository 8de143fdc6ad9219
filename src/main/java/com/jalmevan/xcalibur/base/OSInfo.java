/*
 * Native object whose getOSInfo returns a string; it has no constructor that wraps an existing
 * handle.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

public class OSInfo extends RefObject
{
    public OSInfo()
    {
        super(OSInfo_());
    }

    public static native long OSInfo_();

    public native String getOSInfo();

}
