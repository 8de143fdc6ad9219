/*
 * Carries a language model update from a client. This covers an id, a data source, a speaker, a
 * time span and the client code version, around a MemCountsStream of counts. An instance is built
 * from an id and counts or read back from an ObjectInputStream with a Vocab. It is written with
 * saveObject, either to a given stream or to a named file. Times are kept as long values, and the
 * Date helpers convert them in each direction.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lm.MemCountsStream;
import com.jalmevan.xcalibur.word.Vocab;
import com.talmezo.cds.cdslib.CodeVersion;

import java.util.Date;

/**
 * Represents language model update data from a client.
 */
public class ClientLmData extends RefObject
{
    public ClientLmData (long peer)
    {
        super (peer);
    }
    
    /**
     * Builds new data from an id and counts. Other fields such as the times and the speaker stay
     * as the native default until they are set.
     */
    public ClientLmData (String dataId, MemCountsStream counts)
    {
        super (ClientLmData_ (dataId, counts));
    }
    
    /**
     * Reads a serialized instance; the Vocab is passed to the native reader together with the
     * stream.
     */
    public ClientLmData (ObjectInputStream is, Vocab vocab)
    {
        super (ClientLmData_ (is, vocab));
    }
    
    public static native long ClientLmData_ (String dataId, MemCountsStream counts);
    public static native long ClientLmData_ (ObjectInputStream is, Vocab vocab);
    
    public native String getDataId ();
    public native void setDataId (String id);
    public native String getDataSource ();
    public native void setDataSource (String src);
    /**
     * Time values are longs that the Date helpers below treat as milliseconds since the epoch.
     */
    public native long getStartTime ();
    public native void setStartTime (long time);
    public native long getEndTime ();
    public native void setEndTime (long time);
    public native String getSpeakerId ();
    public native void setSpeakerId (String speakerId);
    public native CodeVersion getClientCodeVersion ();
    public native void setClientCodeVersion (CodeVersion version);
    
    
    public native void saveObject(ObjectOutputStream os);
    
    /**
     * Opens the file, writes through the stream overload and closes the stream in finally, so the
     * file is closed even when the native write throws. If the file cannot be opened, nothing is
     * written and there is nothing to close.
     */
    public void saveObject(String filename)
    {
        ObjectOutputStream os = new ObjectOutputStream (new FileOutputStream (filename));
        try
        {
            saveObject (os);
        }
        finally
        {
            os.close();
        }
    }
    
    public native MemCountsStream getCounts ();
    public native void setCounts (MemCountsStream in);
    
    /**
     * Wraps the stored long in a new Date each call. A start time of 0 gives the epoch instant.
     */
    public Date getStartDate() {
        return new Date(getStartTime());
    }
    
    /**
     * A null Date throws NullPointerException from d.getTime() before anything is stored; the same
     * holds for setEndDate.
     */
    public void setStartDate(Date d) {
        setStartTime(d.getTime());
    }
    
    public Date getEndDate() {
        return new Date(getEndTime());
    }
    
    public void setEndDate(Date d) {
        setEndTime(d.getTime());
    }
}
