package com.jalmevan.xcalibur.base;

/// Wrapping class around the file system output stream. It will allow to
/// write to output files.
///
public class FileOutputStream extends IOutputStream
{
    /**
     * These codes are passed as the mode argument; this class accepts any int without checking it
     * against them.
     */
    final static public int APPEND=0;
    final static public int OVERWRITE=1;
    final static public int APPEND_EXCLUSIVE=2;
    final static public int OVERWRITE_EXCLUSIVE=3;

    /// @cond INTERNAL

    public FileOutputStream(long jcPtr)
    {
        super(jcPtr);
    }

    native public static long FileOutputStream_(String filename,int mode,boolean throw_exception);

    /// @endcond

    public FileOutputStream(String filename)
    {
        // The default is OVERWRITE rather than APPEND, and a failure does not throw.
        super(FileOutputStream_(filename,OVERWRITE, false));
    }

    public FileOutputStream(String filename,int mode)
    {
        super(FileOutputStream_(filename,mode,false));
    }

    public FileOutputStream(String filename,int mode,boolean throw_exception)
    {
        super(FileOutputStream_(filename,mode,throw_exception));
    }
}
