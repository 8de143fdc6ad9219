/*
 * Wraps a native speaker manager that reads, writes and deletes DbUserProfile records by speaker
 * name and reports the default speaker. Its Descriptor builds one from XML. It reads the required
 * name, defaultSpeaker and profileDbName attributes, opens a Db named by profileDbName, and passes
 * that Db with the default speaker to the native factory. It then registers on request and builds
 * child nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.util.Db;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.ISpeakerManager;

public class SpeakerManager extends ISpeakerManager {
    public native void deleteRecord(String speakerName);
    public native DbUserProfile getDbUserProfile(String speakerName);
    public native DbUserProfile getDbUserProfile(String speakerName, String dbName);
    public native DbUserProfile getRecord(String speakerName);
    public native String getDefaultSpeaker();
    public native void writeRecord(DbUserProfile dbUserProfile);

    public SpeakerManager(long nativeHandle) {
        super(nativeHandle);
    }

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String tag, Attributes attributes, Node parent, Document doc) {
            super(tag, attributes, parent, doc);
        }

        @Override
        public final Class getType() {
            return SpeakerManager.class;
        }

        public Object buildObject(boolean register) throws Throwable {
            // the name attribute is required but not used
            getAttribute("name", true);
            // Both attributes are read as required, before the Db is created.
            String defaultSpeaker = getAttribute("defaultSpeaker", true);
            String profileDbName = getAttribute("profileDbName", true);
            // The Db is created here from the name alone and handed to the two-argument native
            // factory together with the default speaker.
            SpeakerManager sm = new SpeakerManager(new Db(profileDbName), defaultSpeaker);
            if (register) {
                setObject(sm);
            }
            buildNodes(sm, register);
            return sm;
        }
    }

    /**
     * The second factory also takes a DbUserProfile; the descriptor only uses the two-argument
     * one.
     */
    public static native long SpeakerManager_(Db profileDb, String defaultSpeaker);
    public static native long SpeakerManager_(Db profileDb, String defaultSpeaker, DbUserProfile dbUserProfile);

    public SpeakerManager(Db profileDb, String defaultSpeaker) {
        super(SpeakerManager_(profileDb, defaultSpeaker));
    }

    public SpeakerManager(Db profileDb, String defaultSpeaker, DbUserProfile dbUserProfile) {
        super(SpeakerManager_(profileDb, defaultSpeaker, dbUserProfile));
    }
}
