package com.jalmevan.xcalibur.audio;

import com.talmezo.audio.ISampleStream;

/** Takes two sample streams, a signal and a noise stream, and combines 
  * them into a single cleaned sample stream. 
  **/
public class BeClearSampleStream extends ISampleStream {
  
  public BeClearSampleStream(long handle) {
    super(handle);
  }

  /**
   * Builds the stream from a native call. Argument order matters: signal first, then noise.
   */
  public native static BeClearSampleStream construct(ISampleStream signal, ISampleStream noise);
}
