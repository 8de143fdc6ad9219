/*
 * Native context passed to TransferTask.execute that gives a task its storage manager and server
 * connection; the no-argument constructor allocates the native object, and the setters fill it.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.IServerConnection;

public class TaskExecutionContext extends RefObject
{
    public TaskExecutionContext(long p)
    {
        super(p);
    }

    public native void setStorage(IStorageManager sm);

    public native IStorageManager getStorage();

    public native void setServerConnection(IServerConnection scx);

    public native IServerConnection getServerConnection();

    public native static long TaskExecutionContext_();

    public TaskExecutionContext()
    {
        super(TaskExecutionContext_());
    }

}
