package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * RefSignal is an object you can wait on until it is signalled.
 */
public class RefSignal extends RefObject
{
    public RefSignal()
    {
        super(RefSignal_());
    }

    public static native long RefSignal_();

    public RefSignal(long Native)
    {
        super(Native);
    }
    /**
     * eatup is separate from sigwait and signal.
     */
    public native void eatup();

    public native void sigwait();

    /**
     * Same as sigwait(), but takes a time in milliseconds.
     */
    public native void sigwait(int ms);

    public native void signal();
}
