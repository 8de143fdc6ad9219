/*
 * Runs a record-and-review cycle over one EditableAudioStream, using a shared recorder and player
 * and tracking its mode in mode_. initiateRecording has to run before anything that uses
 * editStream_. startRecording resumes the recorder and adds its sample stream to the edit at an
 * offset from the last segment. startPlayback plays a combined stream from a given time, and
 * stopRecording and stopPlayback return the mode to IDLE. startPlayback first stops whichever
 * activity is running, while startRecording stops playback but declines while already recording.
 * concludeRecording stops the active mode and closes the edit stream.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.IPlayer;
import com.talmezo.audio.IRecorder;
import com.talmezo.audio.ISampleStream;
import com.talmezo.audio.PlayerFactory;
import com.talmezo.audio.RecorderFactory;

public class EditableStreamRecorder {
  // STATES
  public static final int IDLE = 0x00;
  public static final int RECORDING = 0x01;
  public static final int PLAYING = 0x02;

  
  /**
   * One recorder serves every segment: startRecording resumes it and stopRecording suspends it.
   * The 11025 is the same value initiateRecording passes to EditableAudioStream.
   */
  public IRecorder recorder_ = RecorderFactory.construct(11025, -1, 0, false);
  public IPlayer player_ = PlayerFactory.construct(-1);
  
  /**
   * Holds IDLE, RECORDING or PLAYING; it is changed only inside the synchronized start and stop
   * methods.
   */
  public int mode_ = IDLE;
  
  public EditableAudioStream editStream_ = null;
  public CombinedSampleStream playbackStream_ = null;
  /**
   * The time given to startPlayback, added back in getPlaybackTime to turn player time into a
   * position in the edit.
   */
  public int playbackStartTime_;
  
  public synchronized void concludeRecording() {
    System.err.println(" AnyModalCaptureCtrl    ConcludeRecording");
    // Ends the active mode before closing, so mode_ is back at IDLE when the edit stream is
    // closed.
    if (mode_ == PLAYING)
      stopPlayback();
    else if (mode_ == RECORDING)
      stopRecording();
    editStream_.close();
    
  }
  
  public int getAudioDuration() {
    return editStream_.getDuration();
  }
  
  public EditableAudioStream getEditStream() {
    return editStream_;
  }
  
  public int getPlaybackTime() {
    int playbackTime = 0;
    // Example: player time 5300, playback stream start 5000 and playbackStartTime_ 2000 give 2300.
    // Outside playback, the end of the last recorded segment is reported instead.
    if (mode_ == PLAYING) {
      // stream time plus stream offset
      playbackTime = (int)(player_.getCurrentTime() - playbackStream_.getStartTime() + playbackStartTime_);
    }
    
    else if (mode_ == RECORDING || mode_ == IDLE) {
      playbackTime = editStream_.getLastSegmentEndTime();
    }
    
    System.err.println(" AnyModalCaptureCtrl    GetPlaybackTime " + playbackTime + " ( )");
    
    return playbackTime;
  }
  
  public IInputStream getUploadStream(short format) {
    System.err.println(" AnyModalCaptureCtrl    GetUploadStream  editStream is ");
    IInputStream istream = null;
    // Returns null if initiateRecording has not run. Otherwise it serializes the edit with
    // toInputStream(format), which fills in LOC_GLOBAL and GET_OPUS.
    if (editStream_ != null) {
        istream = editStream_.toInputStream(format);
        System.err.println(" AnyModalCaptureCtrl    GetUploadStream  constructing serializer " + istream.objPtr());
    }
    return istream;
  }
  
  public void initiateRecording() {
    // Each call starts a fresh, empty edit stream.
    editStream_ = new EditableAudioStream(11025);
    System.err.println(" AnyModalCaptureCtrl    EditStream::construct");
  }
  
  public synchronized void startPlayback(int addr) {
    if (mode_ == PLAYING) {
      System.err.println("WARNING: StartPlayback was called while playing.");
      stopPlayback();
    }
    if (mode_ == RECORDING) {
      System.err.println("WARNING: StartPlayback was called while recording.");
      stopRecording();
    }
    if (mode_ == IDLE) {
      System.err.println("Starting playback.");
      // addr is both the time requested from getCombinedStream and the offset remembered for
      // getPlaybackTime.
      playbackStream_ = editStream_.getCombinedStream(addr);
      playbackStartTime_ = addr;
      playbackStream_.close();
      player_.play(playbackStream_);
      mode_ = PLAYING;
    } else {
      System.err.println("WARNING: StartPlayback call received, but not IDLE.");
    }
  }
  
  public synchronized void startRecording(int time, int append) {
    if (mode_ == PLAYING) {
      System.err.println("WARNING: StartRecording was called while playing.");
      stopPlayback();
    }
    
    if (mode_ == IDLE) {
      System.err.println(" AnyModalCaptureCtrl    StartRecording " + time);
      
      // Offset from the end of the last segment, less one. Gaps of 1 to 9 in either direction
      // become 0. With a last end of 1000, time 1005 gives delta 4, reset to 0; time 1020 gives
      // 19, which is kept; time 995 gives -6, reset to 0.
      int delta = time - editStream_.getLastSegmentEndTime() - 1;
      if ((delta > 0 && delta < 10) || (delta < 0 && delta > -10)) {
        System.err.println(" AnyModalCaptureCtrl  ignoring trivial delta of " + delta);
        delta = 0;
      }
      
      System.err.println(" AnyModalCaptureCtrl    StartRecording delta" + delta);
      
      ISampleStream stream = recorder_.resume();
      // append 0 maps to operation 0 (OPER_OVERWRITE); any other value maps to 1 (OPER_INSERT).
      editStream_.addAudioStream(stream, delta, (short)((append == 0) ? 0 : 1));
      mode_ = RECORDING;
    } else {
      System.err.println("WARNING: StartRecording call received, but not IDLE.");
    }
  }

  public synchronized void stopPlayback() {
    if (mode_ == PLAYING) {
      // Cancels the player before the stream reference is dropped.
      player_.cancel();
      playbackStream_ = null;
      mode_ = IDLE;
    } else {
      System.err.println("WARNING: StopPlayback call received, but not playing.");
    }
  }
  
  public synchronized void stopRecording() {
    System.err.println(" AnyModalCaptureCtrl  CRecording::StopRecording\n");
    if (mode_ == RECORDING) {
      // The recorder is only suspended, so the next startRecording can resume it and receive a new
      // sample stream.
      recorder_.suspend();
      mode_ = IDLE;
    } else {
      System.err.println("WARNING: StopRecording call received, but not recording.");
    }
  }
}
