package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Benchmark for matrix products, with each operand either transposed or not.
///
/// \ingroup BaseGroup
public class MatrixBenchmark extends RefObject
{
    // Constructors
    public MatrixBenchmark()
    {
        super(MatrixBenchmark_());
    }

    public MatrixBenchmark(long jcPtr)
    {
        super(jcPtr);
    }

    public native static long MatrixBenchmark_();

    /**
     * MM, MT, TM and TT give the form of the first and the second operand, M for plain and T for
     * transposed.
     */
    native public long runMM(int rows, int cols, int loops_n);
    native public long runMT(int rows, int cols, int loops_n);
    native public long runTM(int rows, int cols, int loops_n);
    native public long runTT(int rows, int cols, int loops_n);
}
