package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Reader wrapping class. A reader is similar to the IWriter on how it handles
/// the work with characters, thus this is the reader-counterpart method.
///
public abstract class IReader extends RefObject
{

    /**
     * The class is abstract, so only subclasses such as InputStreamReader use this constructor.
     */
    public IReader(long jcPtr)
    {
        super(jcPtr);
    }

    /// The read method will always read one character at a time.
    ///
    native public int  read();

    native public String getLine();

    native public void                close();

}
