package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Gives the proxy endpoint and server endpoints by service name. Instances come from
 * EndpointManagerFactory.
 */
public class EndpointManager extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public EndpointManager(long address) {
        super(address);
    }

    public native String getCdsProxyEndpoint();

    public native String getCdsServerEndpoint(String argServiceName);

    public native void resolve();
}
