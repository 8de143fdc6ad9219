/*
 * Java wrapper for a native unsigned int matrix, laid out like the signed int matrix: native
 * arithmetic, transpose, diagonal, resizing and row or column access over a handle that the
 * constructors pass to DllObject. Element values cross into Java as int, which is signed.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

public class MatrixUInt extends DllObject
{
    public MatrixUInt()
    {
        super(MatrixUInt_());
    }

    public static native long MatrixUInt_();

    public MatrixUInt(int rows, int cols)
    {
        super(MatrixUInt_(rows, cols));
    }

    public static native long MatrixUInt_(int rows, int cols);

    public MatrixUInt(long Native)
    {
        super(Native);
    }

    public native MatrixUInt init(int value);

    public native MatrixUInt add(int value, com.jalmevan.xcalibur.base.MatrixUInt a, int value0, com.jalmevan.xcalibur.base.MatrixUInt b);

    public native MatrixUInt add(com.jalmevan.xcalibur.base.MatrixUInt a, com.jalmevan.xcalibur.base.MatrixUInt b);

    public native MatrixUInt sub(com.jalmevan.xcalibur.base.MatrixUInt a, com.jalmevan.xcalibur.base.MatrixUInt b);

    public native MatrixUInt prod(com.jalmevan.xcalibur.base.MatrixUInt a, com.jalmevan.xcalibur.base.MatrixUInt b);

    public native MatrixUInt div(com.jalmevan.xcalibur.base.MatrixUInt a, com.jalmevan.xcalibur.base.MatrixUInt b);

    public native MatrixUInt diag(int value);

    public native MatrixUInt trp();

    public native MatrixUInt trp(com.jalmevan.xcalibur.base.MatrixUInt m);

    /**
     * Values travel as signed Java int, so a stored value above Integer.MAX_VALUE cannot come back
     * positive; Integer.toUnsignedLong reads the result as unsigned.
     */
    public native int get(int row, int col);

    public native int set(int row, int col, int value);

    public native MatrixUInt adjust(com.jalmevan.xcalibur.base.MatrixUInt m);

    public native MatrixUInt resize(com.jalmevan.xcalibur.base.MatrixUInt m);

    public native MatrixUInt adjust(int cols, int size, int value);

    public native MatrixUInt adjust(int cols, int size);

    public native MatrixUInt resize(int cols, int size, int value);

    public native MatrixUInt resize(int cols, int size);

    public native int size1();

    public native int size2();

    @Override
    public native String toString();

    public native VectorUInt getRow(int row);

    public native VectorUInt getCol(int col);
}
