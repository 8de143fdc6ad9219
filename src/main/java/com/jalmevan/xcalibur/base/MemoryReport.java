/*
 * Native-backed report object that comes from the constructor's factory or from the static
 * memoryDump. Its toString is rendered natively.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

public class MemoryReport extends RefObject
{
    public MemoryReport()
    {
        super(MemoryReport_());
    }

    public static native long MemoryReport_();

    public MemoryReport(long Native)
    {
        super(Native);
    }

    @Override
    public native String toString();

    public static native MemoryReport memoryDump();

}
