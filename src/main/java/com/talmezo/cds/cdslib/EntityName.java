package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Name made of an array of parts. EntityNameTools builds one from first, middle and last name plus
 * title.
 */
public class EntityName extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public EntityName(long address) {
        super(address);
    }

    public native EntityNamePart[] getEntityNamePart();

    public native void setEntityNamePart(EntityNamePart[] argEntityNamePart);
}
