/*
 * Native configuration listing the user ids and recognizer descriptors for a concurrent dictation
 * engine. It can be created empty, read from an ObjectInputStream or wrapped from a peer, and it
 * is written back with a CodeVersion.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

public class ConcurrentDictationEngineConfig extends RefObject
{
    /**
     * Reads a serialized configuration, the counterpart of write/writeObject below.
     */
    public ConcurrentDictationEngineConfig(ObjectInputStream is)
    {
        super(ConcurrentDictationEngineConfig_(is));
    }
    
    public ConcurrentDictationEngineConfig (long peer)
    {
        super (peer);
    }
    
    /**
     * Creates an empty native configuration whose users and recognizers are filled in through the
     * setters.
     */
    public ConcurrentDictationEngineConfig() {
        super(ConcurrentDictationEngineConfig_());
    }
    
    public static native long ConcurrentDictationEngineConfig_(ObjectInputStream is);
    public static native long ConcurrentDictationEngineConfig_();
    
    /**
     * Users and recognizers are exchanged as whole arrays; to change one entry, get the array,
     * edit it and set it again.
     */
    public native String[] getUsers();
    public native void setUsers (String[] id);
    
    public native RecognizerDesc[] getRecs();
    public native void setRecs (RecognizerDesc[] list);
    
    public native void write (ObjectOutputStream os, CodeVersion codeVersion);
    public native void writeObject(ObjectOutputStream os, CodeVersion codeVersion);
}
