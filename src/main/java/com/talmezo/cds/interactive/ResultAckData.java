/*
 * Wraps a native object holding a result id and an audio id, which are read and written only
 * through native accessors.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class ResultAckData extends RefObject
{
    public native int getResultId();

    public native void setResultId(int resultId);

    public native int getAudioId();

    public native void setAudioId(int audioId);

    public native static long ResultAckData_();

    public ResultAckData()
    {
        super(ResultAckData_());
    }

    /**
     * Wraps a native object that already exists, given by its handle.
     */
    public ResultAckData(long p)
    {
        super(p);
    }
}
