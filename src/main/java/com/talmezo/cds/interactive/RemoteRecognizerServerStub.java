package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.audio.EditableAudioStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

/** Provides methods that enable a LocalRecognizer to serve recognition requests from a remote
    client.

    @ingroup Cds */
public class RemoteRecognizerServerStub extends RefObject {

    /**
     * Adopts an existing native stub handle.
     */
    public RemoteRecognizerServerStub(long ptr) {
        super(ptr);
    }

    /**
     * The stub serves requests through the given LocalRecognizer.
     */
    public RemoteRecognizerServerStub(LocalRecognizer delegate) {
        super(RemoteRecognizerServerStub_(delegate));
    }

    /** Instructs the recognizer to begin processing a stream of audio data.
            @ingroup Cds */
public void startSession(String sessionId, EditableAudioStream stream) {
        // Passes a null platformInfo.
        startSession(sessionId, null, stream);
    }
 /**
  * The stream given here is the one moreAudioAvailable refers to, so this must run before
  * moreAudioAvailable.
  */
 public native void startSession(String sessionId, String platformInfo, EditableAudioStream stream);
    
    
    /** Signals that new audio data has been added to the stream being processed by this recognizer.

        The audio stream must be installed using the startSession method prior to invoking this method.
            @ingroup Cds */
public native void moreAudioAvailable();
    
    
    /** Ends the session associated with this recognizer and returns its SessionLog.
            @ingroup Cds */
public native SessionLog endSession();
    
    
    /** A method that can be invoked by an external client to decode data from an audio stream.
            @ingroup Cds */
public native byte[] decodeNext(int audioId,
                                     boolean flush,
                                     int numberOfBytes,
                                     boolean isLastBuffer,
                                     int cachedCodecIndex,
                                     byte[] optionalAudioBuffer,
                                     CodeVersion clientVersion);

     /**
      * Factory used by the LocalRecognizer constructor.
      */
     public static native long RemoteRecognizerServerStub_(LocalRecognizer delegate);

}
