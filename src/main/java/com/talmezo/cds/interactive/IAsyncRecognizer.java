/*
 * Java binding to a native asynchronous speech recognizer. It covers session control, recognition
 * fields built from grammars or dictation cues, user vocabulary, and result finalization and
 * logging. It also gives access to the audio source and user manager. The ConnectionState and
 * RecognizerState enums hold bit values for comparison, through intValue, with the ints from
 * getConnectionState and getRecognizerState. Recognizer events reach Java listeners through a
 * single adapter wrapping a JavaEventBridge, registered natively on the first
 * addRecognizerListener call.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class IAsyncRecognizer extends RefObject {

  public IAsyncRecognizer(long reference) {
    super(reference);
  }

  /**
   * Each single-side state owns one bit: local states use 0x0001 to 0x0020 and remote states
   * 0x0080 to 0x4000. No constant uses 0x0040.
   */
  public enum ConnectionState {
    LOCAL_NOT_CONFIGURED ( 0x0001),
		LOCAL_UNUSED (0x0002),
		LOCAL_ACQUIRING_RESOURCES (0x0004),
		LOCAL_ACQ_FAILED (0x0008),
		LOCAL_CONNECTED (0x0010),
		LOCAL_DISCONNECTED (0x0020),
		REMOTE_NOT_CONFIGURED (0x0080),
		REMOTE_UNUSED (0x0100),
		REMOTE_ACQUIRING_RESOURCES (0x0200),
		REMOTE_ACQ_FAILED (0x0400),
		REMOTE_CONNECTED (0x0800),
		REMOTE_DISCONNECTED (0x1000),
		REMOTE_SESSION_CANCELLED (0x2000),
        REMOTE_FAILING_OVER(0x4000),
    	/**
    	 * Combined constants OR the local and remote flags of the same state; for example
    	 * CONNECTED is 0x0010 | 0x0800 = 0x0810, so ANDing a value with it is nonzero when either
    	 * side's flag is set. They must stay below the constants they read, because a constant
    	 * declared later is still null while earlier ones are built, and calling intValue on it
    	 * would throw. REMOTE_SESSION_CANCELLED and REMOTE_FAILING_OVER have no combined form.
    	 */
    	NOT_CONFIGURED (ConnectionState.LOCAL_NOT_CONFIGURED.intValue() | ConnectionState.REMOTE_NOT_CONFIGURED.intValue()),
		UNUSED (ConnectionState.LOCAL_UNUSED.intValue() | ConnectionState.REMOTE_UNUSED.intValue()),
		ACQUIRING_RESOURCES (ConnectionState.LOCAL_ACQUIRING_RESOURCES.intValue() | ConnectionState.REMOTE_ACQUIRING_RESOURCES.intValue()),
		ACQ_FAILED (ConnectionState.LOCAL_ACQ_FAILED.intValue() | ConnectionState.REMOTE_ACQ_FAILED.intValue()),
		CONNECTED (ConnectionState.LOCAL_CONNECTED.intValue() | ConnectionState.REMOTE_CONNECTED.intValue()),
		DISCONNECTED (ConnectionState.LOCAL_DISCONNECTED.intValue() | ConnectionState.REMOTE_DISCONNECTED.intValue());
	
	public final int value_;
	private ConnectionState(int value) { value_ = value; }
	public int intValue() { return value_; }
};

  /**
   * Each state is a distinct single bit (1, 2, 4, 8), so a value can be tested with a mask.
   */
  public enum RecognizerState {
		IDLE (0x0001), 
		PROCESSING (0x0002), 
		SUSPENDED (0x0004), 
		NO_SESSION (0x0008);
 
	public final int value_;
	private RecognizerState(int value) { value_ = value; }
	public int intValue() { return value_; }
  };

  native private void addRecognizerListener_(RefObject eventAdapter);
  native private void removeRecognizerListener_(RefObject eventAdapter);
  native public String generateNewSessionId();
  /**
   * Starts the session with a null dynamic grammar through the two-argument overload.
   */
  public void startSession(String sessionId) { startSession(sessionId, null);}

  native public void startSession(String sessionId, String dynamicGrammar);
  native public void undoIntraSessionSpeakerAdaptation();
  native public void endSession();
  native public void continueRecognition();
  native public void releaseRecordingDevice();
  native public String getConnectionDetailJson();
  native public int getConnectionState();
  native public String getSpeakerId();
  native public int getRecognizerState();
  native public String getRecognizerChannel();
  native public boolean isEnabled(String fieldId, boolean enabled);      
  native public void addEmbeddedGrammarField(String fieldId, boolean enabled,
          String grammar, float priority);
  native public void addGrammarField(String fieldId, boolean enabled,
          String grammar, float priority);
  native public void addDictationField(String fieldId, boolean enabled,
          String cue, String language);
  native public void addDictationField(String fieldId, boolean enabled,
          String cue, String language, String context);
  native public boolean setEnabled(String fieldId, boolean enable);

  //@skip
  native public String[] listFields(boolean bIncludeDynamic) ;

  native public String[] getTextAlternatives(String lastWord, String leftContext,
          String rightContext);

  //@skip
  native public String[] listEnabledFields(boolean includeDynamic);
  native public boolean removeField(String name);
  native public boolean isPaused() ;
  native public void pauseRecording();
  native public void setMultiThreadedDecodingEnabled(boolean enabled);
  native public boolean resumeRecording();

  //@skip
  native public void setFieldPriority(String fieldId, int priority);            

  //@skip
  native public void setFieldVerbosity(String fieldId, boolean verbose);

  //@skip
  native public void setActiveGroup(String group);            

  //@skip
  native public String getActiveGroup();            

  //@skip
  native public void setProperty(String property, String value);

  //@skip
  native public void setBooleanProperty(String property, boolean value);

  //@skip
  native public void setIntProperty(String property, int value);

  //@skip
  native public void setFloatProperty(String property, float value);

  //@skip
  native public void validateGrammar(String jsgf) ;

  //@skip
  native public String getFieldGroup(String field) ;

  //@skip
  native public void setFieldGroup(String field, String group);

  //@skip
  native public UserWord[] getWordSequence(String words) ;
  native public UserWord[] getWordsByPrefix(String prefix, int limit) ;
  native public void configureWord(UserWord word);
  native public void removeWord(String spelling) ;
  native public boolean isValidWordClass(String wordClass) ;
  native public boolean[] isValidWordClassArray(String[] wordClasses) ;

  @Deprecated
  native public void addWord(String spelling, String pronunciation, String wordClass, String soundsLike, float weight);

  native public String getChannelFor(String fieldId) ;
  native public boolean isSameChannel(String channel) ;

  native public void finalizeResult(int resultId, int before, int after, AsyncResultAlternative selectedAlternative);

  native public CorrectionAction[] userTextCorrection(String before, String spoken,
          String target, String after, boolean learn, IUserSettings settings);
  native public void applyUserSettings(IUserSettings settings);

  //@skip
  native private void addAudioMarker(String name, boolean forRemote);

  /**
   * Passes forRemote as false. addAudioMarkerForRemoteAudio differs only in passing true.
   */
  public void addAudioMarker(String name) { addAudioMarker(name, false); }

  //@skip
  public void addAudioMarkerForRemoteAudio(String name) { addAudioMarker(name, true); }

  native public int commitChanges();
  native public int commitChangesEagerly();
  
  native public void setAudioStorageEnabled(boolean enbled);
  native public boolean getAudioStorageEnabled();

  native public IAudioEventSource getAudioEventSource();
  native public void setAudioEventSourceRecordingDevice(String rec);
  native public IUserManager getUserManager();

  native public void addResultAnnotationLog(int resultId, String annotationKey, String annotationValue);

  native public void logResultTarget(int resultId, String targetText);

  native public void logFinalCorrectedText(String field, String originalText, AsyncResult[] results);

  native public String getCurrentSessionId();

  native public int getCurrentAudioId();  
  
  native public void setEagerResultFinalizationEnabled(boolean enable);
  
  /**
   * Both fields stay null until the first addRecognizerListener call, and neither is replaced
   * afterwards.
   */
  public JavaEventBridge eventBridge_ = null;
  public RecognizerListenerJavaAdapter eventAdapter_ = null;

  /**
   * Synchronized so that two threads adding the first listener together cannot build two bridges
   * or register two adapters. Later calls only add to the bridge.
   */
  public synchronized void addRecognizerListener(IRecognizerListener listener)
  {
    if (eventBridge_ == null) {
      eventBridge_ = new JavaEventBridge();
      eventAdapter_ = new RecognizerListenerJavaAdapter(eventBridge_);
      addRecognizerListener_(eventAdapter_);
    }

    eventBridge_.addListener(listener);
  }


  /**
   * Does nothing when no listener was ever added. Otherwise only the bridge's list changes, and
   * the adapter keeps its native registration.
   */
  public synchronized void removeRecognizerListener(IRecognizerListener listener)
  {
    if (eventBridge_ == null) 
      return;

    eventBridge_.removeListener(listener);
  }

  @Override
  public void finalize() throws Throwable {
    if (eventBridge_ != null)
      eventBridge_.removeAllListeners();

    super.finalize();
  }

}
