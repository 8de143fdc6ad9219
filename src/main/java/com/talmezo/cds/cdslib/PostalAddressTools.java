/*
 * Static native helpers for PostalAddress: build one from street, city, state, country and code,
 * find the strings of a given part type, list the print order, and format an address as text.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class PostalAddressTools extends RefObject
{
    public static native PostalAddress construct(String argStreet, String argCity, String argState, String argCountry, String argCode);

    public static native String[] findParts(PostalAddress argAddr, String argType);

    public static native String[] listPrintOrder();

    public static native String toString(PostalAddress argAddr);

    /**
     * Wraps an existing native object given its address.
     */
    public PostalAddressTools(long address) {
        super(address);
    }
}
