package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public final class CdsDocumentFactory extends RefObject
{
    /**
     * CdsDocument has no no-argument constructor, so new documents come from here.
     */
    public static native CdsDocument constructCdsDocument();

    /**
     * Wraps an existing native object given its address.
     */
    public CdsDocumentFactory(long address) {
        super(address);
    }
}
