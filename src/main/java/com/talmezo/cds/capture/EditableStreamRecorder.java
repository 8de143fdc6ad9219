/*
 * Java handle for a native editable audio-stream recorder. A recording is first initiated (empty,
 * from a stream, or from a file), then recorded with start/stop at given offsets, then concluded
 * or finalized. Its data is read back as an EditableAudioStream or as input streams in a chosen
 * format. The same object also plays back the recording or other sounds and attaches
 * time-positioned properties. getState and getPlaybackState return raw int codes rather than enum
 * values.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.audio.EditableAudioStream;
import com.jalmevan.xcalibur.audio.EmbeddedProperty;
import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;
import com.talmezo.cds.interactive.IAudioEventSource;

public class EditableStreamRecorder extends RefObject {
public static native long EditableStreamRecorder_(int tdropStop, int tdropStart, ICaptureSampleConfig sampleConfig);
public EditableStreamRecorder(long handle) { super(handle); }

public EditableStreamRecorder(int tdropStop, int tdropStart, ICaptureSampleConfig sampleConfig) {
  super(EditableStreamRecorder_(tdropStop, tdropStart, sampleConfig));
}
/**
 * State codes run 0 to 2 and are set explicitly; compare them with getState() through intValue.
 */
public enum State {
  EMPTY(0),
  ACTIVE(1),
  CLOSED(2);

  public final int value_;
  State(int value) { value_ = value; }
  public int intValue() { return value_; }
}

/**
 * Mode codes also start at 0; use intValue rather than ordinal() when matching raw ints.
 */
public enum Mode {
  IDLE(0),
  RECORDING(1),
  PLAYING(2);

  public final int value_;
  Mode(int value) { value_ = value; }
  public int intValue() { return value_; }
}

public native void initiateRecordingFromFile(String fileName, boolean append, boolean keepAudioData);
public native void initiateRecording(EditableAudioStream data);
public native void initiateRecording();
public native void finalizeRecording(EditableAudioStream data);
public native void concludeRecording();
public native void abort();
public native void startRecording(int startOffset, int insertOffset);
public native void stopRecording();
public native EditableAudioStream getData();
/**
 * The format code selects the stream's encoding; the no-argument overload passes
 * EditableAudioStream.GET_PCM.
 */
public native IInputStream getDataStream(short format);
@Deprecated
public IInputStream getCompressedDataStream() { return getDataStream((short) 8); }
/**
 * Pure Java convenience overload that requests PCM data by delegating to the native format-taking
 * variant.
 */
public IInputStream getDataStream() { return getDataStream(EditableAudioStream.GET_PCM); }
public native IInputStream getDataStreamAsWav();
public native int getState();
public native int getPlaybackState();
public native void playSound(String fileName);
public native void playSound(ISampleStream sampleStream);
public native int getAudioDuration();
public native int getEffectiveAudioDuration();
public native EmbeddedProperty[] getProperties();
public native void addProperty(String name, String value, boolean add, int timeType, boolean absolute);
/**
 * Unlike addProperty, which positions the property by a time-type code, this variant takes an
 * explicit position in milliseconds.
 */
public native void addPropertyAbsolute(String name, String value, boolean add, long posMs, boolean absolute);
public native void setCompressionParameters(int numChannels, int qualityLevel, boolean vbr);
public native int getCompressionComplexity();
public native int getCompressionQuality();
public native void startPlayback(int startPosInMs);
public native void stopPlayback();
public native int getPlaybackTime();
public native void setPlaybackSpeed(float newSpeed);
public native IAudioEventSource getAudioEventSource();
}
