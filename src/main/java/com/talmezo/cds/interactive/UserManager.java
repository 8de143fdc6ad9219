/*
 * Native-backed user manager created from a storage manager and a server connection, which removes
 * cached objects per speaker and exposes its DataTransfer.
 */
package com.talmezo.cds.interactive;

import com.talmezo.cds.cdslib.ServerConnection;

public class UserManager extends IUserManager
{
    public UserManager(long p)
    {
        super(p);
    }

    public native boolean removeCachedObjectsFor(java.lang.String speaker);

    public native static long UserManager_(IStorageManager storageManager, ServerConnection cdsConnection, boolean paused);

    /**
     * Fills in paused as false, so the two-argument constructor always builds a manager that is
     * not paused.
     */
    public static long UserManager_(IStorageManager storageManager, ServerConnection cdsConnection)
    {
        return UserManager_(storageManager, cdsConnection, false);
    }

    public UserManager(IStorageManager storageManager, ServerConnection connection)
    {
        super(UserManager_(storageManager, connection));
    }

    public native DataTransfer getDataTransfer();
}
