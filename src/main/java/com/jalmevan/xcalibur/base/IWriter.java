/*
 * Abstract Java face of a native writer: every output call is native and works on the handle held
 * by RefObject.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Writer wrapping class, the counterpart of IReader.
///
public abstract class IWriter extends RefObject
{
    public IWriter(long jcPtr)
    {
        super(jcPtr);
    }

    native public void write(String s);

    native public void write(char c);

    native public void writeln(String s);

    native public void flush();

    native public void close();
}
