package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * This class contains Quality of Service data of a Dictation Engine
 */
public class DictationEngineQoS extends RefObject
{
    public DictationEngineQoS(ObjectInputStream is)
    {
        super(DictationEngineQoS_(is));
    }
    
    public DictationEngineQoS()
    {
        super (DictationEngineQoS_());
    }

    public DictationEngineQoS (long peer)
    {
        super (peer);
    }
    
    public static native long DictationEngineQoS_ ();
    
    public static native long DictationEngineQoS_ (ObjectInputStream is);

    public native float getLoadFactor();
    public native void setLoadFactor(float loadFactor);

    /**
     * RTS metrics act as a key-to-float map. List the keys with getRtsKeys, read with getRtsValue,
     * and add with setRtsValue.
     */
    public native String [] getRtsKeys();
    /**
     * Returns the RTS value stored under the given key.
     *
     * @param key           Key used to search for the data.
     */
    public native float getRtsValue(String key);
    /**
     * Add additional RTS metrics
     *
     * @param key           Key used to add the data so it can be retrieved using that key.
     * @param value         Data added using the key.
     */
    public native void setRtsValue(String key, float value);
    /**
     * The measurement time is kept as a string, not as a Date or epoch number.
     */
    public native String getMeasurementTimeString();
    public native void setMeasurementTimeString(String  measurementTimeString);
}
