package com.talmezo.cds.cdslib;

/**
 * Identifier made of a root string and an extension string.
 */
public class ObjectId extends XStreamSerializable
{
    /**
     * Wraps an existing native object given its address.
     */
    public ObjectId(long address) {
        super(address);
    }

    public native String getExtension();

    public native String getRoot();

    public native void setExtension(String argExtension);

    public native void setRoot(String argRoot);
}
