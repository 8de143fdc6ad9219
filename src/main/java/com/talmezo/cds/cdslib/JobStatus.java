/*
 * Serializable status record for one job: its job id, resulting document id, expected quality as a
 * float and an integer state code, each with a native getter and setter.
 */
package com.talmezo.cds.cdslib;

public class JobStatus extends XStreamSerializable
{
    /**
     * Wraps an existing native object given its address.
     */
    public JobStatus(long address) {
        super(address);
    }

    public native ObjectId getDocumentId();

    public native float getExpectedQuality();

    public native ObjectId getJobId();

    public native int getState();

    public native void setDocumentId(ObjectId argDocumentId);

    public native void setExpectedQuality(float argExpectedQuality);

    public native void setJobId(ObjectId argJobId);

    public native void setState(int argState);
}
