/*
 * Service client for jobs addressed by ObjectId: it reports status, cancels or finalizes a job,
 * maps an external id to a job id, and saves an edited CdsDocument.
 */
package com.talmezo.cds.cdslib;

public class JobControl extends Service
{
    /**
     * Wraps an existing native object given its address.
     */
    public JobControl(long address) {
        super(address);
    }

    public native void cancelJob(ObjectId argJobId);

    public native ObjectId finalizeJob(ObjectId argJobId);

    public native ObjectId getJobId(String argExternalId);

    public native String getServiceVersion();

    public native JobStatus getStatus(ObjectId argJobId);

    public native ObjectId saveEditedDocument(ObjectId argJobId, CdsDocument argDoc);

    public native void setMethodTimeout(int argTicks);
}
