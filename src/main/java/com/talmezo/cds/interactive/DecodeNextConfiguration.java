/*
 * Parameters for the next decode request: a config id, a force-update flag, result acknowledgement
 * data, a timeout and an optional configuration change, all held natively with getters and
 * setters.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class DecodeNextConfiguration extends RefObject
{
    public DecodeNextConfiguration (long peer)
    {
        super (peer);
    }
    
    /**
     * The argument order differs from DecodeNextCallLog: here resultAck is a ResultAckData placed
     * before the timeout, while the log takes an int timeout before an int resultAck.
     */
    public DecodeNextConfiguration(int configId, boolean forceUpdate, ResultAckData resultAck, int decodeTimeout, ConfigurationChange configChange)
    {
        super (DecodeNextConfiguration_ (configId, forceUpdate, resultAck, decodeTimeout, configChange));
    }

    public static native long DecodeNextConfiguration_(int configId, boolean forceUpdate, ResultAckData resultAck, int decodeTimeout, ConfigurationChange con);

    public native int getConfigId();
    public native void setConfigId(int id);

    public native boolean getForceUpdate();
    public native void setForceUpdate(boolean update);

    public native ResultAckData getResultAck();
    public native void setResultAck(ResultAckData resultAck);

    public native int getDecodeTimeout();
    public native void setDecodeTimeout(int timeout);

    /**
     * Carries a ConfigurationChange, the type that appears as configChange in DecodeNextCallLog.
     */
    public native ConfigurationChange getConfigChange();
    public native void setConfigChange(ConfigurationChange configChange);
}
