/*
 * Wraps a native user-profile record, a DbRecord, identified by a speaker name and a group flag.
 * Its accessors cover engine and feature properties, acoustic adaptation data, per-context word
 * activations and added words, and each is a native call on the handle. A profile is made from a
 * handle, from a serialized stream, or from a speaker name plus group flag, and saveObject writes
 * it back. AbstractEngineAcoustic takes these profiles when setting, updating or adapting to a
 * speaker. The Descriptor loads a profile from the file named by its href attribute, logs the
 * reference, registers it if asked and builds child nodes against it.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.util.DbRecord;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.word.WordInfo;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;

public class DbUserProfile extends com.jalmevan.xcalibur.util.DbRecord
{
    public DbUserProfile(long handle)
    {
        super(handle);
    }

    public static native long DbUserProfile_(ObjectInputStream is);
    public DbUserProfile(ObjectInputStream is)
    {
        super(DbUserProfile_(is));
    }

    /**
     * This overload of the static factory differs from the stream one only by parameter types; the
     * speaker name and group flag go straight to native code.
     */
    public static native long DbUserProfile_(String speakerName, boolean isGroup);
    public DbUserProfile(String speakerName, boolean isGroup)
    {
        super(DbUserProfile_(speakerName, isGroup));
    }


    public native boolean isGroup();

    public native String getSpeakerName();

    public native void setSpeakerName(String name);

    public native String getVariantName();

    public native void setVariantName(String name);


    public native DbUserProfile getParentProfile();

    public native void setParentProfile(DbUserProfile parentProfile);

    public native String getParentGroup();

    public native void setParentGroup(String groupName);


    public native boolean hasEngineProperties();

    public native Properties getEngineProperties();

    public native void setEngineProperties(Properties props);

    public native void resetEngineProperties();


    public native boolean hasAcousticAdaptationData();

    public native void resetAcousticAdaptationData();


    public native Properties getFeatureProperties();

    public native void setFeatureProperties(Properties props);


    public native WordActivation getWordActivation(String contextName);

    public native String[] listWordActivationContextNames();

    public native void setWordActivation(String contextName, WordActivation activation);


    public native WordInfo[] getNewWords();
    
    public native void resetWordActivation();
    
    public native void resetDictionaryData();
    
    public native void reset();

    public native void newWord(WordInfo word);
    
    public native void removeNewWord(WordInfo word);


    public native void setGroup(boolean isGroup);

    /**
     * Shorthand for setGroup(true); clearing the flag needs the boolean overload.
     */
    public void setGroup()
    {
        setGroup(true);
    }


    public native void joinData(DbUserProfile other);


    @Override
    public native String toString();
    /**
     * Calls the native toString, so it returns exactly the same text.
     */
    public String toString_()
    {
        return toString();
    }


    @Override
    public native void saveObject(ObjectOutputStream os);


    public static class Descriptor extends DbRecord.Descriptor
    {
        public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                          Document doc)
        {
            super(name, attr, parent, doc);
        }

        @Override
        public Object buildObject(boolean register) throws Throwable
        {
            // href is required. The info log gets a line that echoes it as an XML element, which
            // happens before the file is opened, so it is written even when loading fails.
            String vinkFileName = getAttribute("href", true);
            Log.getInfo().write("<DbUserProfile href=\"" + vinkFileName + "\"/>\n");

            // The href is turned into a file path by the inherited href2fileName before the stream
            // is opened.
            String fileName = href2fileName(vinkFileName);
            // The profile is read in full from the file, and the stream is closed once
            // construction returns or throws.
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(fileName));
            DbUserProfile db;
            try
            {
                db = new DbUserProfile(ois);
            }
            finally
            {
                ois.close();
            }
            // Registration happens only after a successful load; if construction throws, nothing
            // is registered and the exception propagates once the stream is closed.
            if (register)
                setObject(db);

            buildNodes(db, register);

            return db;
        }


        @Override
        public Class getType()
        {
            return DbUserProfile.class;
        }
    }
}
