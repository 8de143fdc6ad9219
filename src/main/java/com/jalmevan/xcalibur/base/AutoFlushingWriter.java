package com.jalmevan.xcalibur.base;

/// Wrapping class around any writer. The only difference is that after each
/// written string this writer will pass a flush() call to the underlying
/// subwriter.
///
public class AutoFlushingWriter extends IWriter
{
    /**
     * Adopts an existing native handle as it is.
     */
    public AutoFlushingWriter(long jcPtr)
    {
        super(jcPtr);
    }

    /// @cond INTERNAL
    native public static long AutoFlushingWriter_(IWriter writer);
    /// @endcond

    public AutoFlushingWriter(IWriter writer)
    {
        // The native side builds the flushing wrapper around the given writer before the
        // superclass stores its handle.
        super(AutoFlushingWriter_(writer));
    }
}
