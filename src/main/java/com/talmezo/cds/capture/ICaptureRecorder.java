package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.pinvoke.Pinvoke;
import com.jalmevan.xcalibur.util.JavaEventBridge;
import com.talmezo.cds.interactive.IAudioEventSource;

/**
 * Listener wiring mirrors ICaptureJob and IAction: one JavaEventBridge and one adapter per
 * recorder, both created on the first addRecorderListener call.
 */
public class ICaptureRecorder extends RefObject {
public ICaptureRecorder(long handle) { super(handle); }
  public CaptureRecorderListenerJavaAdapter eventAdapter_ = null;
  public JavaEventBridge eventBridge_ = null;

  /**
   * RecorderState codes start at 1, so ordinal() is one less than intValue(); getState returns the
   * raw code.
   */
  public enum RecorderState {
  INACTIVE(1),
  IDLE(2),
  RECORDING(3),
  PLAYING(4);

  public final int value_;
  RecorderState(int value) { value_ = value; }
  public int intValue() { return value_; }
}

/**
 * RecordingType codes 0 to 2 equal their ordinals. Pass intValue() anyway so that reordering the
 * constants cannot change a stored code.
 */
public enum RecordingType {
  OVERWRITE(0),
  INSERT(1),
  TRUNCATE(2);

  public final int value_;
  RecordingType(int value) { value_ = value; }
  public int intValue() { return value_; }
}

/// Determines if the recording indicator is used. The indicator is a played sound that informs that the record state has changed.
/// @param signalState A flag that enable the playing of a sound if the record state has been changed. True means that all soundfiles which has been set by setRecordingStartSound and setRecordingStopSound will be played.
/// @param playSound A flag for the play behavior if the receiving of a PlayMode state is on and the signalState is true. True means that the sound is mixed within the playing audio data. False means that the audio data is stopped and restarted after playing the sound within a seperat thread.
public native void setRecordingIndicators(boolean signalState, boolean playSound);
public native void setRecordingStartSound(String fileName);
public native void setRecordingStopSound(String fileName);
/**
 * The length is given in milliseconds.
 */
public native void setRecordingSoundLength(int lengthInMS);
public native IAudioEventSource getAudioEventSource();
/**
 * type is a raw int code, not an enum.
 */
public native void startRecording(int type);
public native void stopRecording();
public native void concludeRecording();
public native void abort();
/// Sets the currentPos to the whole 100th of an percent
/// @param newPos
/// @see setCurrentPos(int newPos)
/// @see getCurrentPos()
public native void rePosition(float newPos);
/**
 * Prefer this form, because the no-argument startPlayback is deprecated.
 */
public native void startPlayback(float initSpeed);
/// Starts playback.
/// @deprecated
@Deprecated
public native void startPlayback();
/// Add a property to the EditStream.
/// @param property The string representing the key for the property to be added. The key cannot
/// contain an "=" or it will expose a defect.
/// @param value The string representing the value for the property to be added.
/// @param persistent True if the property will be added with attribute Persistent otherwise false.
/// @param doSort The state of the sorted property key list a new key will be added. True means sorted.
/// @param timeType The character which represents the time base. Possible values are t or T.
/// T means that the time base is recognized by the processlib and the property is added at begin of taining.
/// t means that the time base is given by the outside and the property will be added at the given point of time.
public native void addProperty(String property, String value, boolean persistent, int timeType, boolean doSort);
/**
 * In addProperty the timeType character travels as an int, so 't' is 116 and 'T' is 84. This
 * variant takes an absolute start in milliseconds instead.
 */
public native void addPropertyAbsolute(String property, String value, boolean persistent, long startTimeMs, boolean doSort);
public native void stopPlayback();
public native int getMaxPos();
public native int getCurrentPos();
/// Sets the playback length to the 100th percentage of that length.
/// @see getCurrentPos()
/// @see getMaxPos()
public native void setCurrentPos(int newPercentage);
public native int getState();
public native boolean isUseCompression();
/// Sets the use of the compressed edit-stream)
/// @param true to use compressed edit stream, false otherwise.
public native void setUseCompression(boolean use);
/// This setter calls the setCompressionParameters operator in the dataManager
/// which sets the numChannels, qualityLevel
/// @param numChannels 1- mono, 2- stereo.
/// @param qualityLevel 0-10 (0- lowest quality but fastest encoding speed, 10- best quality but previously slowest encoding speed).
/// Quality level 0 is designed for the maximum encoding speed.  However for some platforms the encoding speed can be too fast and
/// the encoding process will actually be slower than the original audio playback speed. Use quality level 0 with caution.
/// Recommended level is 3 or higher. Range 0- 10. Using any value > 10 will cause it to set the level back to 10.
/// @param vbr true for variable bit rate encoding, false- fixed bit rate.
/// Set of Parameters for the internal the compression module
public native void setCompressionParameters(int numChannels, int qualityLevel, boolean vbr);
/// Get compression parameters currently set in Edit Stream Recorder.
/// 0-10 (0 fastest but low quality 10 best quality slowest encoding)
public native int getCompressionComplexity();
/// Get the quality parameter (range 0-10, 0 being the lowest quality
/// Default 3
public native int getCompressionQuality();
private native void addRecorderListener_(RefObject pListener);
  /**
   * The bridge is created and the adapter registered natively only on the first call; later calls
   * just add listeners to the same bridge.
   */
  public void addRecorderListener(ICaptureRecorderListener pListener) {
  if (eventBridge_ == null) {
    eventBridge_ = new JavaEventBridge();
    eventAdapter_ = new CaptureRecorderListenerJavaAdapter(eventBridge_);
    addRecorderListener_(eventAdapter_);
  }
  eventBridge_.addListener(pListener);
}
  @Override
  public void finalize() throws Throwable {
  // Reads the field once; listeners are dropped before RefObject's own finalizer runs.
  JavaEventBridge bridge = eventBridge_;
  if (bridge != null) {
    bridge.removeAllListeners();
  }
  super.finalize();
}
private native void removeRecorderListener_(RefObject pListener);
  /**
   * The adapter stays registered with the native recorder even after the last listener is removed.
   */
  public void removeRecorderListener(ICaptureRecorderListener pListener) {
  if (eventBridge_ == null) return;
  eventBridge_.removeListener(pListener);
}
/**
 * Each returned EditStreamProperty reports its scope as a raw int; compare it with the
 * EditStreamProperty.Scope values.
 */
@Pinvoke(ignore=true)
public native EditStreamProperty[] getProperties();
}
