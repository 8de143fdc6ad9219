/*
 * Batches configuration updates into one native object: a reset flag, dictionary and field
 * differences, user settings and recognizer provider properties. A new instance starts from the
 * native default, and append takes a further change to fold into this one.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * This class is used to store configuration data that needs to be updated.
 */
public class ConfigurationChange extends RefObject
{
    public ConfigurationChange (long peer)
    {
        super (peer);
    }
    
    public ConfigurationChange()
    {
        super (ConfigurationChange_ ());
    }
    
    public static native long ConfigurationChange_ ();
    
    /**
     * The getter and setter use different names (isResetRequired and setReset) for the same flag.
     */
    public native boolean isResetRequired();
    public native void setReset(boolean reset);

    public native DictDiff[] getDictDiff();
    public native void setDictDiff(DictDiff[] dictDiff);

    public native FieldDiff[] getFieldDiff();
    public native void setFieldDiff(FieldDiff[] fieldDiff);

    public native IUserSettings getUserSettings();
    public native void setUserSettings(IUserSettings userSettings);

    public native RecognizerProviderProperties getProperties();
    public native void setProperties(RecognizerProviderProperties properties);
    
    /**
     * Takes another ConfigurationChange as input; how the two are combined is decided natively.
     */
    public native void append (ConfigurationChange delta);
}
