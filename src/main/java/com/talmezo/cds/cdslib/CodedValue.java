package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.ObjectOutputStream;

public class CodedValue extends SimpleCode
{
    /**
     * Wraps an existing native object given its address.
     */
    public CodedValue(long address) {
        super(address);
    }

    /**
     * Writes this value to an object output stream in native code.
     */
    public native void write(ObjectOutputStream argOutput);
}
