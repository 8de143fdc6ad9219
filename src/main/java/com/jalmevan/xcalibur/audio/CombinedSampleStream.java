package com.jalmevan.xcalibur.audio;

import com.talmezo.audio.ISampleStream;

/** A sample stream backed by an editable audio stream, with support for 
 *  save and revert points.
 **/
public class CombinedSampleStream extends ISampleStream {
  
  /**
   * Wraps a native handle. This is the only constructor, so instances come from native code.
   */
  public CombinedSampleStream(long handle) {
    super(handle);
  }

  /** Returns a saveRevertReadTime for the upcoming read time **/
  public native int getSaveRevertTime();

  /** Returns the underlying editable audio stream. **/
  public native EditableAudioStream getEditableAudioStream();

  /** Returns the absolute read time in samples.  **/
  public native int getAbsoluteReadTime();

  /** Returns the relative read time in samples.  **/
  public native int getRelativeReadTime();

    /**  Returns the frame count at the save/revert point.  **/
 public native long getSaveRevertFrameN();

  /**
   * Closes the native stream behind this object.
   */
  public native void close();
  
}
