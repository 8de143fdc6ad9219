/*
 * Native-backed record of a content item: an ObjectId, an external id string and a description,
 * each with a getter and a setter. The no-argument constructor asks native code for a new object.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class ContentDescriptor extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public ContentDescriptor(long address) {
        super(address);
    }

    public ContentDescriptor() {
        super(ContentDescriptor_());
    }

    public static native long ContentDescriptor_();

    public native String getDescription();

    public native String getExternalId();

    public native ObjectId getObjectId();

    public native void setDescription(String argDescription);

    public native void setExternalId(String argExternalId);

    public native void setObjectId(ObjectId argObjectId);
}
