package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// This class has only a method to print information about the number of objects
/// for each RefObject classname found in the system.
/// The printing method is static and should be called without an object.
///
public class InstanceCountPrinter extends RefObject
{
    /// @cond INTERNAL

    public InstanceCountPrinter()
    {
        // Uses a zero handle; printAllCounts is static, so no native object is needed.
        super(0L);
    }

    public InstanceCountPrinter(long jcPtr)
    {
        super(jcPtr);
    }

    /// @endcond

    /// Prints all the system objects that are currently pendent of being garbage collected
    /// to the given @p writer.
    ///
    native static public void printAllCounts(IWriter writer);

}
