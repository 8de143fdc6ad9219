/*
 * Native-backed output stream. The no-argument constructor passes 65536, so it matches new
 * MemoryOutputStream(65536). An int argument picks the position constructor and a long argument
 * picks the handle one.
 */
package com.jalmevan.xcalibur.base;

public class MemoryOutputStream extends IOutputStream
{
    public MemoryOutputStream()
    {
        super(MemoryOutputStream_(65536));
    }

    public MemoryOutputStream(int position)
    {
        super(MemoryOutputStream_(position));
    }

    public static native long MemoryOutputStream_(int position);

    public MemoryOutputStream(long Native)
    {
        super(Native);
    }

    public native boolean isActive();
}
