/*
 * Carries the outcome of an asynchronous task, either a result value or an exception, together
 * with a weak link back to the object that started the task.
 */
package com.talmezo.mobile;

import java.lang.ref.WeakReference;

public class MMAsyncTaskResult<I, T> {
    /**
     * Held weakly so that a result kept around does not stop the originating object from being
     * garbage-collected.
     */
    public final WeakReference<I> thisInstance;

    public final T info;
    public final Exception ex;

    public MMAsyncTaskResult(I thisInstance, T info) {
        this(thisInstance, info, null);
    }

    public MMAsyncTaskResult(I thisInstance, Exception ex) {
        this(thisInstance, null, ex);
    }

    public MMAsyncTaskResult(I thisInstance, T info, Exception ex) {
        super();

        this.thisInstance = new WeakReference<I>(thisInstance);
        this.info = info;
        this.ex = ex;
    }

    public Exception getException() {
        return ex;
    }

    public T getInfo() {
        return info;
    }

    public I getThisInstance() {
        if (thisInstance == null) return null;
        // Returns null once the referenced object has been collected, so callers must check before
        // using it.
        return thisInstance.get();
    }
}
