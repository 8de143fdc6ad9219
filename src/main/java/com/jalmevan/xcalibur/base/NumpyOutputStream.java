/*
 * Writes array data to an IOutputStream through native code. Six static factories create an
 * instance, chosen by element type (int or float) and by how the shape is given: one dimension for
 * a vector, two for a matrix, or an int array for a tensor. After that, write accepts the matching
 * vector or matrix objects or plain Java arrays, and getShape returns an int array.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

public class NumpyOutputStream extends RefObject
{
    public NumpyOutputStream(long Native)
    {
        super(Native);
    }

    public static native NumpyOutputStream constructVectorIntStream(com.jalmevan.xcalibur.base.IOutputStream stream, int dim0);

    public static native NumpyOutputStream constructTensorIntStream(com.jalmevan.xcalibur.base.IOutputStream stream, int[] shape);

    public static native NumpyOutputStream constructMatrixIntStream(com.jalmevan.xcalibur.base.IOutputStream stream, int dim0, int dim1);

    public static native NumpyOutputStream constructVectorFloatStream(com.jalmevan.xcalibur.base.IOutputStream stream, int dim0);

    public static native NumpyOutputStream constructTensorFloatStream(com.jalmevan.xcalibur.base.IOutputStream stream, int[] shape);

    public static native NumpyOutputStream constructMatrixFloatStream(com.jalmevan.xcalibur.base.IOutputStream stream, int dim0, int dim1);

    public native int[] getShape();

    public native void write(com.jalmevan.xcalibur.base.VectorInt vector);

    public native void write(int[] values);

    public native void write(com.jalmevan.xcalibur.base.MatrixInt matrix);

    public native void write(com.jalmevan.xcalibur.base.VectorFloat vector);

    public native void write(float[] values);

    public native void write(com.jalmevan.xcalibur.base.MatrixFloat matrix);

    public native void close();
}
