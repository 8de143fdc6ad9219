package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A TransferTask is a single unit of work that transfers data to/from the server.
 *
 */
public class TransferTask extends RefObject
{
    /**
     * getTaskStatus and execute return these int values, not ordinals. 4 and 6 are unused, so
     * INCOMPLETE has ordinal 4 but value 5.
     */
    public enum TaskStatus
    {
        UNKNOWN(0), //
        COMPLETE(1), // task work was finished and will be removed from queue or task succeeded in the case of blocking idle tasks
        FAILED_ABORT(2), // task work was abandoned
        FAILED_RETRY(3), // task work failed but should be retried at a later time
        INCOMPLETE(5), // task work can be done and will not be removed from queue
        INTERRUPTED(7), // task work can resume and has been interrupted, eg, by shutdown
        IN_PROGRESS(8); // task work cannot continue and is in progress

        /**
         * Compare against this or intValue(). An int outside these values has no constant here.
         */
        public final int value_;

        private TaskStatus(int val)
        {
            value_ = val;
        }

        public int intValue()
        {
            return value_;
        }
    }

    /**
     * Only adopts an existing handle. Subclasses supply theirs from native factories such as
     * TestTransferTask_.
     */
    public TransferTask(long p)
    {
        super(p);
    }

    /**
     * Will return human-readable id for this task. Useful for logging.
     * 
     * @return human-readable id for this task.
     */
    public native String getTaskId();

    /**
     * Will return this tasks priority, which is an integer with a value of 0 or more. The lower the value the higher the priority.
     * 
     * @return this tasks priority.
     */
    public native int getPriority();

    /**
     * @return This tasks delay time, which defaults to 0. Delay time indicates how much time in milliseconds to delay if no data is found to send.
     */
    public native long getTaskDelayTime();

    /**
     * Percentage completed (0.0 - 1.0) of how much of the task has completed sending data.
     * 
     * @return percentage completed by how much of the task has completed sending data (0.0 - 1.0).
     */
    public native float getTaskProgress();

    /**
     * Will return this tasks current status from the TaskStatus enum.
     * 
     * @return this tasks current status.
     */
    public native int getTaskStatus();

    /**
     * Interrupts the task completely (must redo the task then).
     */
    public native void interrupt();

    /**
     * Executes the task
     * 
     * @param tec
     *            is the context which gives tasks access to servers and other resources
     * @return result used to determine if a task has completed (COMPLETE) or not (INCOMPLETE).
     */
    public native int execute(TaskExecutionContext tec);

}
