/*
 * Holds the client's account, user name, machine name and version strings in a native object, and
 * serializes them with write or writeObject for a given CodeVersion.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

public class ClientDetails extends RefObject
{
    public ClientDetails (long peer)
    {
        super (peer);
    }
    
    /**
     * Both serializers take the target CodeVersion, so the stream format can depend on the version
     * passed in.
     */
    public native void write(ObjectOutputStream os, CodeVersion codeVersion);
    public native void writeObject(ObjectOutputStream os, CodeVersion codeVersion);
    public native String getAccount();
    public native void setAccount(String account);
    public native String getFdUsername();
    public native void setFdUsername(String fdUsername);
    public native String getMachineName();
    public native void setMachineName(String machineName);
    public native String getFdVersion();
    public native void setFdVersion(String fdVersion);
}
