package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Postal address held as an array of AddressPart entries plus an ordered flag, both read and
 * written through native accessors.
 */
public class PostalAddress extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public PostalAddress(long address) {
        super(address);
    }

    public native AddressPart[] getPostalAddressPart();

    public native boolean isOrdered();

    public native void setOrdered(boolean argIsOrdered);

    public native void setPostalAddressPart(AddressPart[] argParts);
}
