package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Allow some access to the classic C globals like system().
///
public final class CSystem extends RefObject
{
    /// @cond INTERNAL

    public CSystem(long jcPtr)
    {
        // Only holds a handle; exec is static and is called without an instance.
        super(jcPtr);
    }

    /// @endcond

    /// Native call to the system() C/C++ system call.
    ///
    native static public int exec(String command);
}
