/*
 * Native-backed writer. The no-argument form equals passing position 0; an int picks the position
 * constructor and a long picks the handle one.
 */
package com.jalmevan.xcalibur.base;

public class MemoryLog extends IWriter
{
    public MemoryLog()
    {
        super(MemoryLog_(0));
    }

    public MemoryLog(int position)
    {
        super(MemoryLog_(position));
    }

    public static native long MemoryLog_(int position);

    public MemoryLog(long Native)
    {
        super(Native);
    }
}
