/*
 * Wraps a native threshold-based speech detector configured by sensitivity, threshold, three
 * timing values and a chunk length. Construction either calls the native factory and passes the
 * returned handle to the superclass, or adopts an existing handle. The nested Descriptor maps XML
 * attributes onto the factory arguments and offers two builders. One applies a caller-supplied
 * Properties object before registration; the other does not.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

/**
 * The VoiceActivityDetectorThresh uses a threshold to detect speech.
 */
public class VoiceActivityDetectorThresh extends IVoiceActivityDetector {

    /**
     * Arguments reach the native factory unchanged and in declaration order; no range checks
     * happen in Java.
     */
    public VoiceActivityDetectorThresh( float sensitivity, float threshold, int attackT, int delayT, int timeout,
                                        int chunkT
    ) {
        super( VoiceActivityDetectorThresh_( sensitivity, threshold, attackT, delayT, timeout,
                chunkT
        ) );
    }

    public VoiceActivityDetectorThresh( long handle ) {
        super( handle );
    }

    // jniSignature: ( sensitivity=0.5f:float, threshold=0.18f:float, attackT=1000:int, delayT=1000:int, timeout=600:int, chunkT=200:int )
    public static native long VoiceActivityDetectorThresh_( float sensitivity, float threshold,
                                                            int attackT, int delayT, int timeout,
                                                            int chunkT
    );

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor( String name, Attributes a, Node node, Document document ) {
            super( name, a, node, document );
        }

        /**
         * Absent attributes fall back to sensitivity 0.5, threshold 0.18, attackT 1000, delayT
         * 1000, timeout 600 and chunkT 200, the same values listed for the native factory.
         */
        public Object buildObject(Properties p, boolean register) throws Throwable {
            float sensitivity = getFloatAttribute( "sensitivity", 0.5f );
            float threshold = getFloatAttribute( "threshold", 0.18f );
            int attackT = getIntAttribute( "attackT", 1000 );
            int delayT = getIntAttribute( "delayT", 1000 );
            int timeout = getIntAttribute( "timeout", 600 );
            int chunkT = getIntAttribute( "chunkT", 200 );

            IVoiceActivityDetector voiceDetector = new VoiceActivityDetectorThresh( sensitivity, threshold,
                    attackT, delayT, timeout,
                    chunkT
            );
            // Properties are set before setObject and buildNodes, so p is already applied when
            // child nodes are processed.
            voiceDetector.setProperties( p );
            if ( register ) setObject( voiceDetector ); // Put in current node (before its children)
            buildNodes( voiceDetector, register );      // Process children
            return voiceDetector;
        }

        /**
         * Mirrors the overload above without setProperties. With register false, the detector is
         * returned and passed to buildNodes but never stored through setObject.
         */
        public Object buildObject( boolean register ) throws Throwable {
            float sensitivity = getFloatAttribute( "sensitivity", 0.5f );
            float threshold = getFloatAttribute( "threshold", 0.18f );
            int attackT = getIntAttribute( "attackT", 1000 );
            int delayT = getIntAttribute( "delayT", 1000 );
            int timeout = getIntAttribute( "timeout", 600 );
            int chunkT = getIntAttribute( "chunkT", 200 );

            VoiceActivityDetectorThresh voiceDetector = new VoiceActivityDetectorThresh( sensitivity, threshold,
                    attackT, delayT, timeout,
                    chunkT
            );
            if ( register ) setObject( voiceDetector ); // Put in current node (before its children)
            buildNodes( voiceDetector, register );      // Process children
            return voiceDetector;
        }

        @Override
        public Class getType() {
            return VoiceActivityDetectorThresh.class;
        }
    }
}
