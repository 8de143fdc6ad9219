/*
 * Native writer of typed values layered over an IOutputStream. The primitive write overloads are
 * private, and each public writeX calls the one matching its parameter type, so the method name
 * fixes the written width. For example, write(5) alone would resolve to write(int), while
 * writeByte((byte) 5) reaches write(byte). Unlike ObjectInputStream, it keeps no Java reference to
 * the inner stream.
 */
package com.jalmevan.xcalibur.base;

public class ObjectOutputStream extends IOutputStream
{
    public ObjectOutputStream(long Native)
    {
        super(Native);
    }

    private native void write(boolean value);

    private native void write(byte value);

    private native void write(short value);

    private native void write(int value);

    private native void write(long value);

    private native void write(float value);

    private native void write(double value);

    public native void write(String value);

    public static native long ObjectOutputStream_(com.jalmevan.xcalibur.base.IOutputStream stream);

    public ObjectOutputStream(com.jalmevan.xcalibur.base.IOutputStream stream)
    {
        super(ObjectOutputStream_(stream));
    }

    public void writeBoolean(boolean value) { write(value); }

    public void writeByte(byte value) { write(value); }

    public void writeShort(short value) { write(value); }

    public void writeInt(int value) { write(value); }

    public void writeLong(long value) { write(value); }

    public void writeFloat(float value) { write(value); }

    public void writeDouble(double value) { write(value); }

}
