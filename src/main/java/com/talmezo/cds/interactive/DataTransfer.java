package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Perform data transfer tasks
 *
 * This class manages the list of transfer tasks that are to be executed.
 */
public class DataTransfer extends RefObject
{
    public DataTransfer (long peer)
    {
        super (peer);
    }

    /**
     * Defaults debugInlineMode to false.
     */
    public DataTransfer (TaskExecutionContext context)
    {
        this (context, false);
    }

    /**
     * debugInlineMode is fixed at construction and handed to the native factory.
     */
    public DataTransfer (TaskExecutionContext context, boolean debugInlineMode)
    {
        super (DataTransfer_ (context, debugInlineMode));
    }

    public static native long DataTransfer_ (TaskExecutionContext context, boolean debugInlineMode);

    /**
     * Checks whether the data transfer is initialized.
     */
    public native boolean isInitialized();


    /**
     * Takes no argument, unlike the debugInlineMode flag, which is only set through the
     * constructor.
     */
    public native void setDebugMode();


    /**
     * Schedules a TransferTask for execution
     *
     * @param task
     *     The task that is to be transferred
     * @param pers
     *     Whether the task is persistent.
     */
    public native void scheduleTask (TransferTask task, boolean pers, boolean flush);

    /**
     * Tasks are named by string id, the same id that getTaskProgress takes.
     */
    public native void cancelTask(String taskId);

    /** Returns the total number of pending tasks */
    public native int getScheduledTaskN();
    /** Returns the total number of persistent tasks */
    public native int getPersistentTaskN();
    /** Returns the number of completed tasks */
    public native int getCompletedTaskN();
    /** Returns the number of tasks that failed */
    public native int getFailedTaskN();
    /** Returns the number of persistent tasks that failed */
    public native int getFailedPersistentTaskN();
    /** Returns the number of tasks that are to finish before the process ends */
    public native int getFinishBeforeExitTaskN();

    /**
     * Returns the fractional progress of a single task
     */
    public native float getTaskProgress (String id);

    /**
     * Advances exactly one step of the task processing.
     */
    public native void debugStep();
}
