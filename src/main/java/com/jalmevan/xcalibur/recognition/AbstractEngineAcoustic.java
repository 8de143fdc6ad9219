/*
 * Wraps a natively held acoustic engine behind a long handle that is passed to the RefObject
 * superclass, and each query, profile and adaptation method is a native call on that handle. An
 * instance comes either from an existing handle or from a serialized stream that the static native
 * factory reads, and saveObject writes one back out. The profile methods take a DbUserProfile,
 * which is how per-speaker data reaches the engine. The nested Descriptor only reports this type
 * to the XML layer; the EngineAcoustic and EngineAcousticNoAdapt descriptors extend it and do the
 * building.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.decoder.ResultContainer;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.hmm.HmmMap;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;

public class AbstractEngineAcoustic extends com.jalmevan.xcalibur.itf.RefObject
{
    public AbstractEngineAcoustic(long handle)
    {
        super(handle);
    }


    public static native long AbstractEngineAcoustic_(ObjectInputStream is);
    /**
     * The stream is read by the static native factory before super runs, because the handle must
     * exist as the first constructor argument.
     */
    public AbstractEngineAcoustic(ObjectInputStream is)
    {
        super(AbstractEngineAcoustic_(is));
    }


    public native HmmMap getHmmMap();

    public native HmmMap getHmmSet();


    public native float getFramesPerSecond();

    public native Feature getFeature();

    public native ModelerFeature getModelerFeature();


    public native void setProfile(DbUserProfile dbProfile);

    public native void updateProfile(DbUserProfile dbProfile, ResultContainer result);

    public native boolean enableAdaptation(boolean adaptEnabled);

    public native void performAdaptation(DbUserProfile dbProfile);

    public native void setMapThreshold(long adaptThreshold);

    public native void setMaxAdaptationTime(long adaptTime);


    public native void saveObject(ObjectOutputStream os);


    /**
     * Has no build method of its own; it only ties XML nodes to this class through getType.
     */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
    {
        public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                          Document doc)
        {
            super(name, attr, parent, doc);
        }


        @Override
        public Class getType()
        {
            return AbstractEngineAcoustic.class;
        }
    }
}
