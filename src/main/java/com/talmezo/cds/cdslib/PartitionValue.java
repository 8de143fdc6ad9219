/*
 * Base record for partition entries such as AuthorProfile: an ObjectId, alias, external id,
 * EntityName and a CdsProperty array as content, each read and written natively.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class PartitionValue extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public PartitionValue(long address) {
        super(address);
    }

    public native String getAlias();

    public native CdsProperty[] getContent();

    public native String getExternalId();

    public native EntityName getName();

    public native ObjectId getObjectId();

    public native void setAlias(String argAlias);

    /**
     * Content uses the same CdsProperty type that AuthorSet.getMergedAuthorSettings returns.
     */
    public native void setContent(CdsProperty[] argContent);

    public native void setExternalId(String argExternalId);

    public native void setName(EntityName argName);

    public native void setObjectId(ObjectId argObjectId);
}
