/*
 * A recognizer backed by native code, created from an IRecognizerProvider and a configuration id
 * through AsyncRecognizer_. The Java overloads only fill in defaults for the longer native
 * signatures, both for construction and for submitEncodedAudio.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

/**
 * Asynchronous implementation of the Interactive Recognizer Interface.
 * 
 * 
 */
public class AsyncRecognizer extends IAsyncRecognizer {

  public AsyncRecognizer(long ptr) {
    super(ptr);
  }

  public native static long AsyncRecognizer_(IRecognizerProvider provider, int configurationId,
      TaskExecutionContext taskExecutionContext, int samplesPerSegment, int recordingMode, IUserManager userManager);

  /**
   * The defaults are no TaskExecutionContext, 0 samples per segment, the int of
   * AudioEventSource.RecordingMode.NAIVE_PUSH_TO_TALK, and no IUserManager.
   */
  public AsyncRecognizer(IRecognizerProvider provider, int configurationId) {
    super(AsyncRecognizer_(provider, configurationId, null, 0, AudioEventSource.RecordingMode.NAIVE_PUSH_TO_TALK
        .intValue(), null));
  }

  /**
   * Neither Java constructor supplies a user manager; a non-null IUserManager reaches
   * AsyncRecognizer_ only through a direct call.
   */
  public AsyncRecognizer(IRecognizerProvider provider, int configurationId, TaskExecutionContext taskExecutionContext,
      int samplesPerSegment, int recordingMode) {
    super(AsyncRecognizer_(provider, configurationId, taskExecutionContext, samplesPerSegment, recordingMode, null));
  }

  public native String getConnectionDetailJson();

  public native static String getSpokenPortionOfFinalCorrectedText(String finalCorrectedResult,
      AsyncResult[] asyncResults);

  public native IRecognizerProvider getRecognizerProvider();

  public native DataTransfer getDataTransfer();

  /**
   * Chains to the three-argument overload with granulePos 0, which in turn calls the native form.
   * So submitEncodedAudio(s, f) becomes submitEncodedAudio(s, f, 0,
   * ENCODEDAUDIOFORMAT_OPUS.intValue()).
   */
  public void submitEncodedAudio(IInputStream audioStream, int encodedAudioFormat) {
    submitEncodedAudio(audioStream, encodedAudioFormat, 0);
  }

  public void submitEncodedAudio(IInputStream audioStream, int encodedAudioFormat, long granulePos) {
    submitEncodedAudio(audioStream, encodedAudioFormat, granulePos,
        AudioSegment.EncodedAudioFormat.ENCODEDAUDIOFORMAT_OPUS.intValue());
  }

  public native void submitEncodedAudio(IInputStream audioStream, int encodedAudioFormat, long granulePos,
      int audioStreamType);

  public native void testWithAudioStream(ISampleStream sampleStream);
}
