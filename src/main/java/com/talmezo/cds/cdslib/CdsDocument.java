package com.talmezo.cds.cdslib;

/**
 * Serializable document with text content and an object id. New ones come from CdsDocumentFactory.
 */
public class CdsDocument extends XStreamSerializable
{
    /**
     * Wraps an existing native object given its address.
     */
    public CdsDocument(long address) {
        super(address);
    }

    public native String getContent();

    public native ObjectId getObjectId();

    public native void setContent(String someText);

    public native void setObjectId(ObjectId argObjectId);
}
