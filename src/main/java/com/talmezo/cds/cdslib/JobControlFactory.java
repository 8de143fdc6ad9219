package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public final class JobControlFactory extends RefObject
{
    /**
     * Unlike EndpointManagerFactory, this factory also takes an account id.
     */
    public static native JobControl constructJobControl(String argHomeUrl, String argClientInfo, String argAuth, String argAcctId);

    /**
     * Wraps an existing native object given its address.
     */
    public JobControlFactory(long address) {
        super(address);
    }
}
