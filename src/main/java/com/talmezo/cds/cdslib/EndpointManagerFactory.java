package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public final class EndpointManagerFactory extends RefObject
{
    /**
     * Builds an EndpointManager from a home URL, a client info string and an auth string.
     */
    public static native EndpointManager constructEndpointManager(String argHomeUrl, String argClientInfo, String argAuth);

    /**
     * Wraps an existing native object given its address.
     */
    public EndpointManagerFactory(long address) {
        super(address);
    }
}
