/*
 * Static native helpers that build an EntityName from first, middle and last name plus title, and
 * render an EntityName as a string.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class EntityNameTools extends RefObject
{
    public static native EntityName construct(String firstName, String middleName, String lastName, String title);

    public static native String toString(EntityName name);

    /**
     * Wraps an existing native object given its address.
     */
    public EntityNameTools(long address) {
        super(address);
    }
}
