package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// This class contains utilities that consume reading given inputs.
///
public class ConsumingReader extends RefObject
{
    /// @cond INTERNAL

    public ConsumingReader(long jcPtr)
    {
        // Only holds a handle; nextLine is static and is called without an instance.
        super(jcPtr);
    }

    /// @endcond

    /// Specialized method that reads up to @p want_to_read bytes from a vanilla string.
    /// The last one may be incomplete here since no real stream is used.
    ///
    native static public String nextLine(String str,int want_to_read,long stringIterator);

}
