package com.jalmevan.xcalibur.base;

/// Wrapping class around any input stream. It will try to interpret *.gz
/// files as raw files.
///
public class GzipInputStream extends IInputStream
{
    /// @cond INTERNAL

    public GzipInputStream(long jcPtr)
    {
        super(jcPtr);
    }

    native public static long GzipInputStream_(IInputStream stream);

    /// @endcond

    public GzipInputStream(IInputStream stream)
    {
        // Builds a new native handle around the given stream.
        super(GzipInputStream_(stream));
    }
}
