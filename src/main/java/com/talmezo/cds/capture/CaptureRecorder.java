/*
 * Java handle for a native capture recorder that can start a fresh recording, continue an existing
 * audio stream, or load audio from a file or stream. The captured audio is read back through
 * getAudioData.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.audio.EditableAudioStream;

public class CaptureRecorder extends ICaptureRecorder {
public CaptureRecorder(long handle) { super(handle); }

public CaptureRecorder(int tdropStop, int tdropStart, ICaptureSampleConfig sampleConfig) {
  super(CaptureRecorder_(tdropStop, tdropStart, sampleConfig));
}
public static native long CaptureRecorder_(int tdropStop, int tdropStart, ICaptureSampleConfig sampleConfig);
public native void startNewRecording();
public native void continueRecording(EditableAudioStream audioStream);
public native int loadFromFile(String fileName, boolean append, boolean keepAudioData);
public native int loadFromStream(EditableAudioStream stream);
public native EditableAudioStream getAudioData();
/**
 * Each event carries an explicit code starting at 1, so intValue differs from ordinal() by one;
 * compare native event codes through intValue.
 */
public enum EventType {
  AUDIO_CREATED(1),
  AUDIO_INITIALIZED(2),
  AUDIO_AVAILABLE(3),
  AUDIO_FINALIZED(4),
  AUDIO_CANCELED(5),
  AUDIO_RESUMED(6);

  public final int value_;
  EventType(int value) { value_ = value; }
  public int intValue() { return value_; }
}

/**
 * Timer codes also start at 1 rather than 0, so ordinal() cannot stand in for intValue.
 */
public enum TimerType {
  NOTHING(1),
  FFWD(2),
  FRWD(3),
  PLAYING(4);

  public final int value_;
  TimerType(int value) { value_ = value; }
  public int intValue() { return value_; }
}
}
