/*
 * Wraps an existing native object by its handle and serializes it to an ObjectOutputStream for a
 * given CodeVersion through two native write methods.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

public class ServerPerformanceInfo extends RefObject
{
    public ServerPerformanceInfo(long p)
    {
        super(p);
    }

    public native void writeObject(ObjectOutputStream stream, CodeVersion codeVersion);

    public native void write(ObjectOutputStream stream, CodeVersion codeVersion);
}
