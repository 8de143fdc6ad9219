package com.jalmevan.xcalibur.base;

/// This writer will duplicate whatever it gets into two different streams.
public class DuplicatingWriter extends IWriter
{
    public DuplicatingWriter(long jcPtr)
    {
        super(jcPtr);
    }

    /// @cond INTERNAL
    native public static long DuplicatingWriter_(IWriter copy_in_here, IWriter keep);
    /// @endcond

    public DuplicatingWriter(IWriter copy_in_here, IWriter keep)
    {
        // Both writers go to the native factory in the given order, so swapping the arguments
        // swaps their roles.
        super(DuplicatingWriter_(copy_in_here,keep));
    }
}
