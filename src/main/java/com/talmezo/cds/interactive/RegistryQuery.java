package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;
import com.talmezo.cds.cdslib.ObjectId;

/** This class contains a recognizer description to query to the EngineRegistry.
@ingroup Cds
 */
public class RegistryQuery extends RefObject {
    /**
     * Adopts an existing native query handle.
     */
    public RegistryQuery(long ptr) {
      super(ptr);
    }

    /**
     * Creates an empty native query.
     */
    public RegistryQuery() {
        super(RegistryQuery_());
    }

    /**
     * Builds the query by reading it from an object stream; the reading is done natively.
     */
    public RegistryQuery(ObjectInputStream ois) {
        super(RegistryQuery_(ois));
    }

    /**
     * Factory for the no-argument constructor.
     */
    public static native long RegistryQuery_();

    /**
     * Factory for the stream constructor.
     */
    public static native long RegistryQuery_(ObjectInputStream ois);

    /** The recognizer description that we are looking for.
            @ingroup Cds
*/
public native RecognizerDesc getRecognizerDesc();
    
    
    /** The recognizer description that we are looking for.
            @ingroup Cds
*/
public native void setRecognizerDesc(RecognizerDesc value);
    
    
    /** An array of regions that should be checked, in order, until there's a match.
            @ingroup Cds
*/
public native String[] getRegions();
    
    
    /** An array of regions that should be checked, in order, until there's a match.
            @ingroup Cds
*/
public native void setRegions(String[] value);
    
    
    /** The version of the client.
            @ingroup Cds
*/
public native CodeVersion getClientCodeVersion();
    
    
    /** The version of the client.
            @ingroup Cds
*/
public native void setClientCodeVersion(CodeVersion value);
    
    
    /** The id of the client (a requestor id).
            @ingroup Cds
*/
public native ObjectId getClientId();
    
    
    /** The id of the client (a requestor id).
            @ingroup Cds
*/
public native void setClientId(ObjectId value);
    
    
    /** The id of the author of code that is using this descriptor (an owner id).
            @ingroup Cds
*/
public native ObjectId getAuthorId();
    
    
    /** The id of the author of code that is using this descriptor (an owner id).
            @ingroup Cds
*/
public native void setAuthorId(ObjectId value);
    
    /** Returns the clientId as a string.
            @ingroup Cds
*/
public native String getClientIdAsString();
    
    /** Sets the clientId from a string.
            @ingroup Cds
*/
public native void setClientIdFromString(String value);
    
    /** Returns the authorId as a string.
            @ingroup Cds
*/
public native String getAuthorIdAsString();
    
    /** Sets the authorId from a string.
            @ingroup Cds
*/
public native void setAuthorIdFromString(String value);
    
    /** Writes this object to a stream.
            @ingroup Cds
*/
public native void write(ObjectOutputStream oos, CodeVersion codeVersion);
    /**
     * Takes the same arguments as write.
     */
    public native void writeObject(ObjectOutputStream oos, CodeVersion codeVersion);

}
