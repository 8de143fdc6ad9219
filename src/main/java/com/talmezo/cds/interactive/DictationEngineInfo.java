/*
 * Describes one remote dictation server: its network address and port, server id and name, code
 * version, supported recognizers and quality-of-service samples. An instance is created empty,
 * read from an ObjectInputStream or wrapped from a peer. It is written with write or writeObject
 * for a target CodeVersion, which is how it travels between processes, and
 * CloudRecognizerConfiguration takes an array of them as its server addresses.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

/**
 * This class contains information about a remote service, including the network
 * endpoint and supported recognizers.
 */
public class DictationEngineInfo extends RefObject
{

    /**
     * Reads a serialized entry produced by write or writeObject.
     */
    public DictationEngineInfo(ObjectInputStream is)
    {
        super(DictationEngineInfo_(is));
    }
    
    /**
     * Creates an empty entry; fill in at least the address and port before it is used as a server
     * address.
     */
    public DictationEngineInfo()
    {
        super (DictationEngineInfo_());
    }

    public DictationEngineInfo (long peer)
    {
        super (peer);
    }

    public static native long DictationEngineInfo_ ();
    
    public static native long DictationEngineInfo_ (ObjectInputStream is);
    
    public native String getAddress();
    public native void setAddress (String address);

    public native int getPort();
    public native void setPort (int port);
    
    /**
     * Recognizer and QoS lists are replaced as whole arrays rather than edited in place.
     */
    public native RecognizerDesc[] getRecognizerDescs();
    public native void setRecognizerDescs(RecognizerDesc[] recognizerDescs);
    
    public native DictationEngineQoS[] getQualityOfService();
    public native void setQualityOfService (DictationEngineQoS[] qos);

    public native CodeVersion getCodeVersion();
    public native void setCodeVersion (CodeVersion codeVersion);

    public native String getServerId();
    public native void setServerId(String serverId);

    public native String getServerName();
    public native void setServerName(String serverName);
    
    /**
     * Both serializers take the target CodeVersion, so the output can vary with the version passed
     * in.
     */
    public native void write(ObjectOutputStream os, CodeVersion cv);
    public native void writeObject(ObjectOutputStream os, CodeVersion cv);
}
