package com.jalmevan.xcalibur.base;

/// Wrapping class around the file system input stream. It will allow to
/// read a file.
///
public class FileInputStream extends IInputStream
{
    /// @cond INTERNAL

    public FileInputStream(long jcPtr)
    {
        super(jcPtr);
    }

    /// @endcond

    public FileInputStream(String filename)
    {
        // Same as calling the two-argument constructor with throw_exception set to false.
        super(FileInputStream_(filename, false));
    }

    public FileInputStream(String filename, boolean throw_exception)
    {
        super(FileInputStream_(filename,throw_exception));
    }

    native public static long FileInputStream_(String filename, boolean throw_exception);

    /**
     * Mirrors the one-argument constructor, so the exception flag also defaults to false here.
     */
    public static FileInputStream construct(String filename) { return construct(filename, false); }

    native public static FileInputStream construct(String filename, boolean throwexc);
}
