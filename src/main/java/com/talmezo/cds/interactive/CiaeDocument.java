/*
 * Builds a native document from an AsyncResultSet, a result id and an account, then exposes it as
 * XML text and as audio streams for each channel.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public class CiaeDocument extends RefObject
{
    public CiaeDocument (long peer)
    {
        super (peer);
    }
    
    /**
     * The constructor and the static construct() take the same three arguments. The constructor
     * wraps the handle returned by CiaeDocument_, while construct() returns a finished wrapper
     * straight from native code.
     */
    public CiaeDocument (AsyncResultSet results, String resultId, String account) {
        super (CiaeDocument_ (
                results,
                resultId,
                account
                ));
    }
    
    public static native long CiaeDocument_(
            AsyncResultSet results, 
            String resultId, 
            String account);

    public native String getCdaXml();
    public native IInputStream getAudioStream (String channel);
    
    public static native CiaeDocument construct(
            AsyncResultSet results, 
            String resultId, 
            String account);
}
