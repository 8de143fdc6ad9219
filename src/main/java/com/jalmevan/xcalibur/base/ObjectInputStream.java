/*
 * Native reader of typed values that either wraps an existing handle or sits on top of another
 * IInputStream. The layered constructor stores the inner stream in stream_. close shuts this
 * stream first and then that inner one. With the handle constructor, stream_ stays null and only
 * the first close runs.
 */
package com.jalmevan.xcalibur.base;

public class ObjectInputStream extends IInputStream
{
    public ObjectInputStream(long Native)
    {
        super(Native);
    }

    public native String readString();

    public native byte readBool();

    public native byte readChar();

    public native byte readUChar();

    public native short readShort();

    public native short readUShort();

    public native int readInt();

    public native int readUInt();

    public native long readLong();

    public native long readULong();

    public native float readFloat();

    public native double readDouble();

    public com.jalmevan.xcalibur.base.IInputStream stream_ = null;

    public static native long ObjectInputStream_(com.jalmevan.xcalibur.base.IInputStream stream);

    public ObjectInputStream(com.jalmevan.xcalibur.base.IInputStream stream)
    {
        super(ObjectInputStream_(stream));

        stream_ = stream;
    }

    @Override
    public void close()
    {
        super.close();

        if (stream_ != null) stream_.close();
    }
}
