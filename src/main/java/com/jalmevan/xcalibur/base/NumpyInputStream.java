/*
 * Reads array data from an IInputStream through native code. The static construct returns an
 * instance, getShape returns an int array, and read fills an int or float vector or matrix.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

public class NumpyInputStream extends RefObject
{
    public NumpyInputStream(long Native)
    {
        super(Native);
    }

    public static native NumpyInputStream construct(com.jalmevan.xcalibur.base.IInputStream stream);

    public native int[] getShape();

    public native void read(com.jalmevan.xcalibur.base.VectorInt vector);

    public native void read(com.jalmevan.xcalibur.base.MatrixInt matrix);

    public native void read(com.jalmevan.xcalibur.base.VectorFloat vector);

    public native void read(com.jalmevan.xcalibur.base.MatrixFloat matrix);

    public native void close();
}
