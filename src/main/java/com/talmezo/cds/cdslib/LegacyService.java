package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Base for services such as AuthorSet; it declares no methods of its own.
 */
public class LegacyService extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public LegacyService(long address) {
        super(address);
    }
}
