/*
 * Wraps a native GSM-style speech detector, either created by the native factory from three timing
 * values or adopted from an existing handle. The nested Descriptor builds one from XML attributes
 * and optionally registers it on its node.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

/**
 * Speech detector based on the one from the GSM codec.
 */
public class VoiceActivityDetectorGsm extends IVoiceActivityDetector {

    public VoiceActivityDetectorGsm( int attackT, int delayT, int timeout ) {
        super ( VoiceActivityDetectorGsm_( attackT, delayT, timeout ) );
    }

    public VoiceActivityDetectorGsm( long handle ) {
        super( handle );
    }

    // jniSignature: ( attackT=100:int, delayT=200:int, timeout=600:int )
    public static native long VoiceActivityDetectorGsm_( int attackT, int delayT, int timeout );

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor( String name, Attributes a, Node node, Document document ) {
            super( name, a, node, document );
        }

        /**
         * Reads attackT, delayT and timeout, falling back to 100, 200 and 600 when an attribute is
         * absent. It then builds the detector and passes it to buildNodes whether or not register
         * is set.
         */
        public Object buildObject( boolean register ) throws Throwable {
            int attackT = getIntAttribute( "attackT", 100 );
            int delayT = getIntAttribute( "delayT", 200 );
            int timeout = getIntAttribute( "timeout", 600 );

            VoiceActivityDetectorGsm vad = new VoiceActivityDetectorGsm( attackT, delayT, timeout );
            if ( register ) setObject( vad ); // Put in current node (before its children)
            buildNodes( vad, register );      // Process children
            return vad;
        }

        @Override
        public Class getType() {
            return VoiceActivityDetectorGsm.class;
        }
    }
}
