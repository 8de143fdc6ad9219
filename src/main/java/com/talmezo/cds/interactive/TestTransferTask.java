package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectInputStream;

public class TestTransferTask extends TransferTask
{

    public TestTransferTask(long p)
    {
        super(p);
    }

    public native void setContent(String content);

    public native String getContent();

    public native void setPriority(int priority);

    /**
     * Delay in milliseconds, as getTaskDelayTime describes, though this setter takes an int and
     * the getter returns a long.
     */
    public native void setTaskDelayTime(int delayTime);

    /**
     * Takes a raw int, so pass a TransferTask.TaskStatus intValue(), not its ordinal.
     */
    public native void setTaskStatus(int taskStatus);

    /**
     * Can be called to block the transfer lane. Used for unit tests.
     */
    public native void blockOnExecute();

    /**
     * Can be called to release a call to blockOnExecute with the given return. Used for unit tests.
     * 
     * @param returnCode
     */
    public native void releaseBlock(int returnCode);

    public native static long TestTransferTask_();

    public TestTransferTask()
    {
        super(TestTransferTask_());
    }

    public native static long TestTransferTask_(ObjectInputStream s);

    public TestTransferTask(ObjectInputStream s)
    {
        super(TestTransferTask_(s));
    }
}
