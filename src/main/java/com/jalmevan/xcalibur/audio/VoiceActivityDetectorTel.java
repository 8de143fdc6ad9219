/*
 * Wraps a native telephony speech detector whose only construction parameter is a window count. A
 * classifier and a train-output flag are set afterwards through native setters. The detector can
 * save itself to an ObjectOutputStream or, through a convenience overload, to a named file. The
 * nested Descriptor builds one from XML attributes and applies sensitivity after construction.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

/**
 * Voice activity detector for telephony audio, driven by a BinaryClassifier.
 */
public class VoiceActivityDetectorTel extends IVoiceActivityDetector {

    public VoiceActivityDetectorTel( int windowN ) {
        super( VoiceActivityDetectorTel_( windowN ) );
    }

    public VoiceActivityDetectorTel( long handle ) {
        super( handle );
    }

    // jniSignature: ( windowN=1000:int )
    public static native long VoiceActivityDetectorTel_( int windowN );

    public native void setClassifier( BinaryClassifier clf );
    public native boolean getTrainOutput();
    public native void setTrainOutput( boolean useTrainOutput );
    
    /**
     * Opens the file and delegates to the native stream overload. The stream is closed in finally,
     * so it is closed even when the native save throws.
     */
    public void saveObject(String filename) {
        ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(filename));
        try {
            saveObject(os);
        } finally {
            os.close();
        }
    }
    @Override
    public native void saveObject( ObjectOutputStream os );
    
    
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor( String name, Attributes a, Node node, Document document ) {
            super( name, a, node, document );
        }

        public Object buildObject( boolean register ) throws Throwable {
            int windowN = getIntAttribute( "windowN", 1000 );
            // sensitivity is not a factory argument, so it is read here (default 0.5) and applied
            // with setSensitivity once the detector exists; windowN defaults to 1000.
            float sensitivity = getFloatAttribute( "sensitivity", 0.5f );

            IVoiceActivityDetector voiceDetector = new VoiceActivityDetectorTel( windowN );
            voiceDetector.setSensitivity( sensitivity );
            if ( register ) setObject( voiceDetector ); // Put in current node (before its children)
            buildNodes( voiceDetector, register );      // Process children
            return voiceDetector;
        }

        @Override
        public Class getType() {
            return VoiceActivityDetectorTel.class;
        }
    }
}
