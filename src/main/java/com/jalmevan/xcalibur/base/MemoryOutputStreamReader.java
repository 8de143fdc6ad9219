/*
 * Input stream made by passing a MemoryOutputStream to a native factory. Unlike ObjectInputStream,
 * it keeps no Java reference to that stream.
 */
package com.jalmevan.xcalibur.base;

public class MemoryOutputStreamReader extends IInputStream
{
    public MemoryOutputStreamReader(long Native)
    {
        super(Native);
    }

    public MemoryOutputStreamReader(com.jalmevan.xcalibur.base.MemoryOutputStream stream)
    {
        super(MemoryOutputStreamReader_(stream));
    }

    public static native long MemoryOutputStreamReader_(com.jalmevan.xcalibur.base.MemoryOutputStream stream);

}
