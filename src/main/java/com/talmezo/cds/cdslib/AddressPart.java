package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Java handle for one native address part; PostalAddress returns arrays of these.
 */
public class AddressPart extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public AddressPart(long address) {
        super(address);
    }
}
