package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Compress a memory buffer into a compressed memory buffer.
/// And the other way around.
///
public class Compress extends RefObject
{
    /// @cond INTERNAL

    public Compress(long jcPtr)
    {
        // Only holds a handle; compress and decompress are static and need no instance.
        super(jcPtr);
    }

    /// @endcond

    native static public byte[] compress(byte[] from);

    native static public byte[] decompress(byte[] from);

}
