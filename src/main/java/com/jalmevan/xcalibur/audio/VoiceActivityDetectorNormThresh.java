/*
 * Wraps a native speech detector built from a minimum expected SNR, a sensitivity, three timing
 * values, a chunk length and a power window length. An instance comes either from the native
 * factory, whose returned handle is passed to the superclass, or from an existing handle. The
 * nested Descriptor reads these seven values from XML attributes, with defaults matching the
 * values listed for the native factory. It offers two builders that differ only in whether a
 * Properties object is applied.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

/**
 * The VoiceActivityDetectorNormThresh detects speech with a normalized threshold.
 */
public class VoiceActivityDetectorNormThresh extends IVoiceActivityDetector {

    /**
     * Arguments go to the native factory in the order they are declared; the Java side checks none
     * of them.
     */
    public VoiceActivityDetectorNormThresh( float minExpectedSNR, float sensitivity, int attackT, int delayT, int timeout,
                                            int chunkT, int powerWindowT
    ) {
        super( VoiceActivityDetectorNormThresh_( minExpectedSNR, sensitivity, attackT, delayT, timeout,
                chunkT, powerWindowT
        ) );
    }

    public VoiceActivityDetectorNormThresh( long handle ) {
        super( handle );
    }

    // jniSignature: ( minExpectedSNR=6.0f:float, sensitivity=0.5f:float, attackT=150:int, delayT=500:int, timeout=1000:int, chunkT=10:int, powerWindowT=100:int)
    public static native long VoiceActivityDetectorNormThresh_( float minExpectedSNR, float sensitivity, int attackT, int delayT, int timeout,
                                                                int chunkT, int powerWindowT
    );

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor( String name, Attributes a, Node node, Document document ) {
            super( name, a, node, document );
        }

        /**
         * With no attributes present, this yields minExpectedSNR 6.0, sensitivity 0.5, attackT
         * 150, delayT 500, timeout 1000, chunkT 10 and powerWindowT 100.
         */
        public Object buildObject(Properties p, boolean register) throws Throwable {
            float minExpectedSNR = getFloatAttribute( "minExpectedSNR", 6.0f );
            float sensitivity = getFloatAttribute( "sensitivity", 0.5f );
            int attackT = getIntAttribute( "attackT", 150 );
            int delayT = getIntAttribute( "delayT", 500 );
            int timeout = getIntAttribute( "timeOut", 1000 );
            int chunkT = getIntAttribute( "chunkT", 10 );
            int powerWindowT = getIntAttribute( "powerWindowT", 100 );

            IVoiceActivityDetector voiceDetector = new VoiceActivityDetectorNormThresh( minExpectedSNR, sensitivity,
                    attackT, delayT, timeout,
                    chunkT, powerWindowT
            );
            // setProperties runs before registration and child building, so p is in place before
            // buildNodes processes the child nodes.
            voiceDetector.setProperties( p );
            if ( register ) setObject( voiceDetector ); // Put in current node (before its children)
            buildNodes( voiceDetector, register );      // Process children
            return voiceDetector;
        }

        /**
         * Reads the same attributes as the overload above but skips setProperties. When register
         * is false, the detector is still passed to buildNodes; only setObject is skipped.
         */
        public Object buildObject( boolean register ) throws Throwable {
            float minExpectedSNR = getFloatAttribute( "minExpectedSNR", 6.0f );
            float sensitivity = getFloatAttribute( "sensitivity", 0.5f );
            int attackT = getIntAttribute( "attackT", 150 );
            int delayT = getIntAttribute( "delayT", 500 );
            int timeout = getIntAttribute( "timeOut", 1000 );
            int chunkT = getIntAttribute( "chunkT", 10 );
            int powerWindowT = getIntAttribute( "powerWindowT", 100 );

            VoiceActivityDetectorNormThresh voiceDetector = new VoiceActivityDetectorNormThresh( minExpectedSNR, sensitivity,
                    attackT, delayT, timeout,
                    chunkT, powerWindowT
            );
            if ( register ) setObject( voiceDetector ); // Put in current node (before its children)
            buildNodes( voiceDetector, register );      // Process children
            return voiceDetector;
        }

        @Override
        public Class getType() {
            return VoiceActivityDetectorNormThresh.class;
        }
    }
}
