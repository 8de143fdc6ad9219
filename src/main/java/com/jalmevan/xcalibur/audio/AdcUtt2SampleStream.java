package com.jalmevan.xcalibur.audio;

import com.talmezo.audio.ISampleStream;

/** An adapter that allows sending audio samples from a AdcUtt
  * buffer to any audio processor utilizing ISampleStream as an
  * input.
  */
public class AdcUtt2SampleStream extends ISampleStream {
  
  /**
   * Wraps a native handle that already refers to an adapter object.
   */
  public AdcUtt2SampleStream(long handle) {
    super(handle);
  }

  /**
   * Native factory that builds the adapter around utt and returns its handle.
   */
  public static native long AdcUtt2SampleStream_(AdcUtt utt);  
  
  /** Creates an adapter to an AdcUtt buffer. */
  public AdcUtt2SampleStream(AdcUtt utt) {
    super(AdcUtt2SampleStream_(utt));
  }
     
}
