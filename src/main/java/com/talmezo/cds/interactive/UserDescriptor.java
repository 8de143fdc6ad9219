package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Data for a specialty or user whose acoustic models have expired on the server.
 *
 */
public class UserDescriptor extends RefObject
{
    /**
     * Read-only: only getters are declared, and the only constructor adopts an existing handle.
     * Every id from getParentIds must be updated before this user.
     */
    public UserDescriptor(long p)
    {
        super(p);
    }

    /**
     * Returns this expired user's speaker ID.
     * 
     * @return This expired user's speaker ID.
     */
    public native String getSpeakerId();

    /**
     * Returns this expired user's name.
     * 
     * @return This expired user's name.
     */
    public native String getName();

    /**
     * Returns the version of this expired user's acoustic model.
     * 
     * @return The version of this expired user's acoustic model.
     */
    public native int getServerVersion();

    /**
     * Returns the version of this expired user's acoustic model on the client.
     * 
     * @return The version of this expired user's acoustic model on the client.
     */
    public native int getClientVersion();

    /**
     * Returns this expired user's change iteration.
     * 
     * @return This expired user's change iteration.
     */
    public native int getClientChangeIteration();

    /**
     * Returns this expired user's parent ID's who all must be updated before this user.
     * 
     * @return This expired user's parent ID's who all must be updated before this user.
     */
    public native String[] getParentIds();
}
