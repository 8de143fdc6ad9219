package com.jalmevan.xcalibur.base;

/// Wrapping class around any output stream, gzipping the written data.
///
public class GzipOutputStream extends IOutputStream
{
    /// @cond INTERNAL

    public GzipOutputStream(long jcPtr)
    {
        super(jcPtr);
    }

    native public static long GzipOutputStream_(IOutputStream stream);

    /// @endcond

    public GzipOutputStream(IOutputStream stream)
    {
        // Builds a new native handle around the given stream.
        super(GzipOutputStream_(stream));
    }
}
