package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;

/** The IRecognizerProvider encapsulates operations that pertain to a recognizer.
    An IRecognizerProvider may wrap a local SR engine, a connection to a mobile
    recognizer server, or other kind of remote connection to an SR engine.

    The only method required for speech recognition is decodeNext(). Clients can
    perform other operations on an IRecognizerProvider, such as managing sessions.

    @ingroup Cds
*/
public class IRecognizerProvider extends RefObject {
    /**
     * Adopts an existing native recognizer handle; ptr is passed to RefObject as is, and no Java
     * constructor here creates a new native provider.
     */
    public IRecognizerProvider(long ptr) {
      super(ptr);
    }

    /** 
  @ingroup Cds
*/
public native void setSpeedVsAccuracy(float vsAccuracy);
    
    
    /** 
  @ingroup Cds
*/
public native String generateNewSessionId();
    
    
    /** 
  @ingroup Cds
*/
public native void startSession(String sessionId, String platformInfo, boolean recordAudio);
    
    
    /** 
  @ingroup Cds
*/
public void startSession(String sessionId) {
        // Passes a null platformInfo, then goes through the two-argument overload, so audio
        // recording is off as well.
        startSession(sessionId, null);
    }
 
 /** 
  @ingroup Cds
*/
public void startSession(String sessionId, String platformInfo) {
        // recordAudio is false here; callers that want the session audio recorded must call the
        // three-argument native overload directly.
        startSession(sessionId, platformInfo, false);
    }
 
    
    /** Adds an audio stream without a path for encoded audio.
  @ingroup Cds
*/
public void addAudioStream(ISampleStream stream, int nBufferSize, int sampleRate) {
        // The encoded-audio path is null, so no path for encoded audio is given to the native
        // side.
        addAudioStream(stream, nBufferSize, sampleRate, null);
    }
    
    /** 
  @ingroup Cds
*/
public native void addAudioStream(ISampleStream stream, int nBufferSize, int sampleRate, String pathForEncodedAudio);
    
    /** 
  @ingroup Cds
*/
public native RecognizerProviderResult decodeNext(DecodeNextConfiguration configuration);
    
    
    /** Ends the current session.
 @ingroup Cds
*/
public native void endSession();
    
    
    /** Returns text alternatives for the input in the given language and backend.
 @ingroup Cds
*/
public native String[] getTextAlternatives(String input, String lang, String backendName);
    
    
    /** Returns session id for current recording session
 @ingroup Cds
*/
public native String getCurrentSessionId();
    
    /** Returns the connection state of the currently active backend
            @ingroup Cds
*/
public native int getConnectionState();
    
    /** Returns a json string describing the currently active backend.
            @ingroup Cds
*/
public native String getConnectionDetailJson();
    
    
    /** Gives grammar changes and transition details for the text correction described by the arguments
            @ingroup Cds
*/
public native CorrectionAction[] userTextCorrection(String originalText, String correctedText, String originalText_dbg, String correctedText_dbg, boolean improveTranscriptions, IUserSettings newFieldSettings);
    
}
