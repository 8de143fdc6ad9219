/*
 * Native random generator. The constructors take a fresh handle from a static factory, seeded or
 * not, or wrap an existing one.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

public class Random extends RefObject
{
    public Random()
    {
        super(Random_());
    }

    public static native long Random_();

    /**
     * An integer argument such as new Random(42) selects the long handle constructor instead,
     * since long is the more specific widening than double; write 42.0 to reach this seeded one.
     */
    public Random(double seed)
    {
        super(Random_(seed));
    }

    public static native long Random_(double seed);

    public Random(long Native)
    {
        super(Native);
    }

    public static native void useSeed(double baseSeed);

    public native void init(double baseSeed);

    public native double uniformFast(double x, double y);

    public native double uniform(double x);

    public native double uniform(double x, double y);

    public native double gauss(double mean, double sigma);

    public native int multinomial(VectorDouble probabilities);
}
