/*
 * Java wrapper for a native int matrix, with element-wise add, sub, prod and div, plus transpose,
 * diagonal, resizing and row or column access, all native. Each instance holds a handle that its
 * constructors pass to DllObject, either fresh from a static factory or, for the long constructor,
 * one obtained elsewhere. Unlike the float and double matrices, it declares no multiplication,
 * inverse, extract or XML descriptor.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

public class MatrixInt extends DllObject
{
    public MatrixInt()
    {
        super(MatrixInt_());
    }

    public static native long MatrixInt_();

    public MatrixInt(int rows, int cols)
    {
        super(MatrixInt_(rows, cols));
    }

    public static native long MatrixInt_(int rows, int cols);

    /**
     * An argument of Java type long selects this handle-wrapping constructor; the factory
     * constructor is chosen only when both rows and cols are given as ints.
     */
    public MatrixInt(long Native)
    {
        super(Native);
    }

    public native MatrixInt init(int value);

    public native MatrixInt add(int value, com.jalmevan.xcalibur.base.MatrixInt a, int value0, com.jalmevan.xcalibur.base.MatrixInt b);

    public native MatrixInt add(com.jalmevan.xcalibur.base.MatrixInt a, com.jalmevan.xcalibur.base.MatrixInt b);

    public native MatrixInt sub(com.jalmevan.xcalibur.base.MatrixInt a, com.jalmevan.xcalibur.base.MatrixInt b);

    public native MatrixInt prod(com.jalmevan.xcalibur.base.MatrixInt a, com.jalmevan.xcalibur.base.MatrixInt b);

    public native MatrixInt div(com.jalmevan.xcalibur.base.MatrixInt a, com.jalmevan.xcalibur.base.MatrixInt b);

    public native MatrixInt diag(int value);

    public native MatrixInt trp();

    public native MatrixInt trp(com.jalmevan.xcalibur.base.MatrixInt m);

    public native int get(int row, int col);

    public native int set(int row, int col, int value);

    public native MatrixInt adjust(com.jalmevan.xcalibur.base.MatrixInt m);

    public native MatrixInt resize(com.jalmevan.xcalibur.base.MatrixInt m);

    public native MatrixInt adjust(int cols, int size, int value);

    public native MatrixInt adjust(int cols, int size);

    public native MatrixInt resize(int cols, int size, int value);

    public native MatrixInt resize(int cols, int size);

    public native int size1();

    public native int size2();

    @Override
    public native String toString();

    public native VectorInt getRow(int row);

    public native VectorInt getCol(int col);
}
