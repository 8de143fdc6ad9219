/*
 * Wraps a Java byte array as a native input stream by passing it to the static factory, whose
 * handle goes to IInputStream.
 */
package com.jalmevan.xcalibur.base;

public class MemoryInputStream extends IInputStream
{
    public MemoryInputStream(long Native)
    {
        super(Native);
    }

    public MemoryInputStream(byte[] buffer)
    {
        super(MemoryInputStream_(buffer));
    }

    public native void rewind();

    public static native long MemoryInputStream_(byte[] buffer);

}
