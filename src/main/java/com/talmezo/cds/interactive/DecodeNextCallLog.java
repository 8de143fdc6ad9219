/*
 * Records one decode call: the request values given at construction, the start and end times, and
 * the result or error message set afterwards.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Log record of a single decode call.
 */
public class DecodeNextCallLog extends RefObject
{
    public DecodeNextCallLog (long peer)
    {
        super (peer);
    }
    
    /**
     * Creates a DecodeNextCallLog. The hasResultAck flag is not passed on.
     */
    public DecodeNextCallLog(int configId, boolean forceUpdate, int timeout, boolean hasResultAck, int resultAck, ConfigurationChange configChange)
    {
        super (DecodeNextCallLog_ (configId, forceUpdate, timeout, resultAck, configChange));
    }

    /**
     * Has no result-ack flag, so resultAck is stored whatever the caller meant by hasResultAck.
     */
    public static native long DecodeNextCallLog_(int configId, boolean forceUpdate, int timeout, int resultAck, ConfigurationChange configChange);
    
    public native int getConfigId();
    
    public native boolean getForceUpdate();
    public native int getDecodeTimeout();
    public native int getResultAck();
    /**
     * Start and end times have no setters here and are filled in on the native side.
     */
    public native long getStartTime();
    public native long getEndTime();
    public native ConfigurationChange getConfiguration();
    /**
     * The getter takes a locale while setErrorMessage takes only the text, so the localized form
     * is produced natively.
     */
    public native String getErrorMessage(String locale);
    public native RecognizerProviderResult getResult();
    public native void setErrorMessage(String msg);
    public native void setResult(RecognizerProviderResult result);
}
