/*
 * Java wrapper for a native unsigned short matrix, with native arithmetic, transpose, diagonal,
 * resizing and row or column access over a handle that the constructors pass to DllObject. Element
 * values enter as Java short, which is signed, and get returns int.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

public class MatrixUShort extends DllObject
{
    public MatrixUShort()
    {
        super(MatrixUShort_());
    }

    public static native long MatrixUShort_();

    public MatrixUShort(int rows, int cols)
    {
        super(MatrixUShort_(rows, cols));
    }

    public static native long MatrixUShort_(int rows, int cols);

    public MatrixUShort(long Native)
    {
        super(Native);
    }

    public native MatrixUShort init(short value);

    public native MatrixUShort add(short value, com.jalmevan.xcalibur.base.MatrixUShort a, short value0, com.jalmevan.xcalibur.base.MatrixUShort b);

    public native MatrixUShort add(com.jalmevan.xcalibur.base.MatrixUShort a, com.jalmevan.xcalibur.base.MatrixUShort b);

    public native MatrixUShort sub(com.jalmevan.xcalibur.base.MatrixUShort a, com.jalmevan.xcalibur.base.MatrixUShort b);

    public native MatrixUShort prod(com.jalmevan.xcalibur.base.MatrixUShort a, com.jalmevan.xcalibur.base.MatrixUShort b);

    public native MatrixUShort div(com.jalmevan.xcalibur.base.MatrixUShort a, com.jalmevan.xcalibur.base.MatrixUShort b);

    public native MatrixUShort diag(short value);

    public native MatrixUShort trp();

    public native MatrixUShort trp(com.jalmevan.xcalibur.base.MatrixUShort m);

    /**
     * get returns int but set takes short, so a value read here needs a (short) cast to be written
     * back. Values above 32767 narrow to negatives: (short) 40000 is -25536.
     */
    public native int get(int row, int col);

    public native int set(int row, int col, short value);

    public native MatrixUShort adjust(com.jalmevan.xcalibur.base.MatrixUShort m);

    public native MatrixUShort resize(com.jalmevan.xcalibur.base.MatrixUShort m);

    public native MatrixUShort adjust(int cols, int size, short value);

    public native MatrixUShort adjust(int cols, int size);

    public native MatrixUShort resize(int cols, int size, short value);

    public native MatrixUShort resize(int cols, int size);

    public native int size1();

    public native int size2();

    @Override
    public native String toString();

    public native VectorUShort getRow(int row);

    public native VectorUShort getCol(int col);
}
