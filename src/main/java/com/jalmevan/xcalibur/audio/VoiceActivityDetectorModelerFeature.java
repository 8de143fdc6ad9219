/*
 * Wraps a native voice activity detector configured with a Feature and a ModelerFeature; the
 * ModelerFeature is passed to the native factory as noiseMdlFeat. A detector is created in one of
 * three ways: by the native factory from explicit parameters, by adopting an existing handle, or
 * by reading it from an ObjectInputStream. The nested Descriptor has two XML-driven builders that
 * read the same eight attributes with the same defaults. They differ only in whether a Properties
 * object is applied with setProperties before the profile's feature properties are pushed through
 * setFeatProps.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.recognition.DbUserProfile;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

/**
 * Voice activity detector that uses a feature and a modeler feature to detect speech.
 */

public class VoiceActivityDetectorModelerFeature extends IVoiceActivityDetector {


    /**
     * Each argument is forwarded unchanged to the native factory, and the returned handle becomes
     * the superclass handle; nothing is validated on the Java side.
     */
    public VoiceActivityDetectorModelerFeature( float sensitivity, float threshold, float thresholdLimit,
                                                int attackT, int delayT, int timeout,
                                                float chunkT, String speechModelName,
                                                Feature feature, ModelerFeature noiseMdlFeat
    ){
        super( VoiceActivityDetectorModelerFeature_(
                sensitivity,
                threshold,thresholdLimit,
                attackT, delayT, timeout,
                chunkT, speechModelName, feature, noiseMdlFeat)
                );
    }

    public VoiceActivityDetectorModelerFeature(long handle) {
        super(handle);
    }

    /**
     * This allows a VoiceActivityDetectorModelerFeature to be read in from a stream.
     */
    public VoiceActivityDetectorModelerFeature( ObjectInputStream is) {
        // The stream goes to the native factory overload that takes only a stream, and the
        // resulting handle is adopted in the same way as in the other constructors.
        super( VoiceActivityDetectorModelerFeature_(is));
    }

    public static native long VoiceActivityDetectorModelerFeature_( float sensitivity, float threshold, float thresholdLimit,
                                                                    int attackT, int delayT, int timeout,
                                                                    float chunkT, String speechModelName,
                                                                    Feature feature, ModelerFeature noiseMdlFeat );

    public static native long VoiceActivityDetectorModelerFeature_(ObjectInputStream is);


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor( String name, Attributes a, Node node, Document document ) {
            super( name, a, node, document );
        }

        /**
         * The feature and modelerFeature come from the caller, not from attributes. With no
         * attributes set, the detector gets sensitivity 0.5, threshold 0.5, thresholdLimit 5,
         * attackT and delayT 1, timeout 600 and chunkT 200.
         */
        public Object buildObject(Feature feature, ModelerFeature modelerFeature,
                                  DbUserProfile profile,
                                  Properties p, boolean register) throws Throwable {

            float sensitivity=getFloatAttribute( "sensitivity",0.5f );
            float threshold = getFloatAttribute( "threshold",0.5f );
            float thresholdLimit = getFloatAttribute( "thresholdLimit",5f );
            int attackT = getIntAttribute( "attackT", 1 );
            int delayT = getIntAttribute( "delayT", 1 );
            int timeout = getIntAttribute( "timeout", 600 );
            float chunkT = getFloatAttribute( "chunkT", 200.0f );
            String speechModelName = getAttribute( "speechModelName" );

            VoiceActivityDetectorModelerFeature voiceDetector = new VoiceActivityDetectorModelerFeature( sensitivity, threshold,thresholdLimit,attackT, delayT, timeout, chunkT, speechModelName, feature, modelerFeature);
            // Properties are applied before the profile's feature properties, so setFeatProps runs
            // on a detector that already carries p.
            voiceDetector.setProperties( p );
            // A null profile is accepted and just skips setFeatProps.
            if (profile!=null) {
                voiceDetector.setFeatProps(profile.getFeatureProperties());
            }
            if ( register ) setObject( voiceDetector ); // Put in current node (before its children)
            buildNodes( voiceDetector, register );      // Process children
            return voiceDetector;
        }

        /**
         * Same as the overload above except that setProperties is never called, so only the
         * profile's feature properties, if any, are applied.
         */
        public Object buildObject(Feature feature, ModelerFeature modelerFeature,
                                  DbUserProfile profile,
                                  boolean register) throws Throwable {

            float sensitivity=getFloatAttribute( "sensitivity",0.5f );
            float threshold = getFloatAttribute( "threshold",0.5f );
            float thresholdLimit = getFloatAttribute( "thresholdLimit",5f );
            int attackT = getIntAttribute( "attackT", 1 );
            int delayT = getIntAttribute( "delayT", 1 );
            int timeout = getIntAttribute( "timeout", 600 );
            float chunkT = getFloatAttribute( "chunkT", 200.0f );
            String speechModelName = getAttribute( "speechModelName" );

            VoiceActivityDetectorModelerFeature voiceDetector = new VoiceActivityDetectorModelerFeature( sensitivity, threshold,thresholdLimit,attackT, delayT, timeout, chunkT, speechModelName, feature, modelerFeature);
            if (profile!=null) {
                voiceDetector.setFeatProps(profile.getFeatureProperties());
            }
            if ( register ) setObject( voiceDetector ); // Put in current node (before its children)
            buildNodes( voiceDetector, register );      // Process children
            return voiceDetector;
        }

        @Override
        public Class getType() {
            return VoiceActivityDetectorModelerFeature.class;
        }
    }


    /**
     * Native setter for feature properties; the Descriptor feeds it the result of
     * DbUserProfile.getFeatureProperties.
     */
    public native void setFeatProps(Properties p);

}
