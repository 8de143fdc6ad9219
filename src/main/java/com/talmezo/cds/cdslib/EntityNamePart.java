/*
 * One part of an EntityName: a part-type string and its text, both read and written through native
 * accessors.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class EntityNamePart extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public EntityNamePart(long address) {
        super(address);
    }

    public native String getPartType();

    public native String getText();

    public native void setPartType(String argPartType);

    public native void setText(String argText);
}
