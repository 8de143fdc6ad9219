/*
 * Java wrapper for a native short matrix, with the same native element arithmetic, transpose,
 * diagonal, resizing and row or column access as the int matrix. The constructors pass DllObject a
 * handle, either from a static factory or, for the long constructor, one obtained elsewhere. No
 * multiplication, inverse or XML descriptor is declared.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

public class MatrixShort extends DllObject
{
    public MatrixShort()
    {
        super(MatrixShort_());
    }

    public static native long MatrixShort_();

    public MatrixShort(int rows, int cols)
    {
        super(MatrixShort_(rows, cols));
    }

    public static native long MatrixShort_(int rows, int cols);

    public MatrixShort(long Native)
    {
        super(Native);
    }

    public native MatrixShort init(short value);

    public native MatrixShort add(short value, com.jalmevan.xcalibur.base.MatrixShort a, short value0, com.jalmevan.xcalibur.base.MatrixShort b);

    public native MatrixShort add(com.jalmevan.xcalibur.base.MatrixShort a, com.jalmevan.xcalibur.base.MatrixShort b);

    public native MatrixShort sub(com.jalmevan.xcalibur.base.MatrixShort a, com.jalmevan.xcalibur.base.MatrixShort b);

    public native MatrixShort prod(com.jalmevan.xcalibur.base.MatrixShort a, com.jalmevan.xcalibur.base.MatrixShort b);

    public native MatrixShort div(com.jalmevan.xcalibur.base.MatrixShort a, com.jalmevan.xcalibur.base.MatrixShort b);

    public native MatrixShort diag(short value);

    public native MatrixShort trp();

    public native MatrixShort trp(com.jalmevan.xcalibur.base.MatrixShort m);

    /**
     * get returns int while set takes short, so a value read here needs an explicit (short) cast
     * before it can be written back through set.
     */
    public native int get(int row, int col);

    public native int set(int row, int col, short value);

    public native MatrixShort adjust(com.jalmevan.xcalibur.base.MatrixShort m);

    public native MatrixShort resize(com.jalmevan.xcalibur.base.MatrixShort m);

    public native MatrixShort adjust(int cols, int size, short value);

    public native MatrixShort adjust(int cols, int size);

    public native MatrixShort resize(int cols, int size, short value);

    public native MatrixShort resize(int cols, int size);

    public native int size1();

    public native int size2();

    @Override
    public native String toString();

    public native VectorShort getRow(int row);

    public native VectorShort getCol(int col);
}
