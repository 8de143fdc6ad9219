/*
 * Writer that turns an IOutputStream and a CharSet into a native handle through its static
 * factory, or wraps a handle obtained elsewhere.
 */
package com.jalmevan.xcalibur.base;

public class OutputStreamWriter extends IWriter
{
    public OutputStreamWriter(long Native)
    {
        super(Native);
    }

    public static native long OutputStreamWriter_(IOutputStream stream, CharSet charSet);

    public OutputStreamWriter(IOutputStream stream, CharSet charSet)
    {
        super(OutputStreamWriter_(stream, charSet));
    }
}
