/*
 * Version number with primary, secondary, detail and build parts, parsed natively from a string or
 * obtained through getCodeVersion, and ordered against another version by compare.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class CodeVersion extends RefObject
{
    public static native CodeVersion getCodeVersion();

    /**
     * Wraps an existing native object given its address.
     */
    public CodeVersion(long address) {
        super(address);
    }

    public CodeVersion(String version) {
        super(CodeVersion_(version));
    }

    public static native long CodeVersion_(String version);

    public native int compare(CodeVersion argOther);

    public native int getBuild();

    public native int getDetail();

    public native int getPrimary();

    public native int getSecondary();

    /**
     * Overrides Object.toString with the native text form.
     */
    @Override
    public native String toString();
}
