package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * The ResultAnnotationLog class specifies a result ID and a key/value pair that should be added to the specified result's annotations.
 * 
 */
public class ResultAnnotationLog extends RefObject
{
    /**
     * Creates a ResultAnnotationLog that specifies a result ID and a key/value pair that should be added to the specified result's annotations.
     * 
     * @param resultId
     *            The result ID whose annotations should be modified
     * @param key
     *            The key of the annotation to add
     * @param value
     *            The value of the annotation to add
     */
    public ResultAnnotationLog(int resultId, String key, String value)
    {
        // All three values are fixed here, since the class has no setters. The key is read back
        // through getCategory.
        super(ResultAnnotationLog_(resultId, key, value));
    }

    /**
     * Adopts an existing handle p instead of allocating one through ResultAnnotationLog_.
     */
    public ResultAnnotationLog(long p)
    {
        super(p);
    }

    /**
     * Returns this ResultAnnotationLog's result ID.
     * 
     * @return This ResultAnnotationLog's result ID.
     */
    public native int getResultId();

    /**
     * Returns the key of the annotation to be added.
     * 
     * @return The key of the annotation to be added
     */
    public native String getCategory();

    /**
     * Returns the value of the annotation to be added.
     * 
     * @return The value of the annotation to be added
     */
    public native String getValue();

    /**
     * Returns the handle that the three-argument constructor passes to the base class.
     */
    public native static long ResultAnnotationLog_(int resultId, String key, String value);
}
