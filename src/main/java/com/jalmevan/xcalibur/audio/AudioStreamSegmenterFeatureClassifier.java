package com.jalmevan.xcalibur.audio;

/** Triggers from a Voice Activity Detector. Uses a percentile threshold
  * on the windows ahead of the current sample to determine whether or not
  * the sample will be trigger.
  */
public class AudioStreamSegmenterFeatureClassifier extends IVoiceActivityDetectorStreamSegmenter {
  
  /**
   * Wraps a native handle. This is the only constructor, so instances come from native code. The
   * window, percentile, batch and padding setters change the object behind that handle.
   */
  public AudioStreamSegmenterFeatureClassifier(long handle) {
    super(handle);
  }  

  /**
   * Sets the number of future frames that the trigger looks at. Because 
   * the trigger looks ahead, this is how far the trigger waits after a 
   * sample before it fires. 
   */
  public native void setWindowFrameN(int frames);

  /**
   * Sets the threshold for triggering. Higher percentages will set the bar 
   * higher. 
   */
  public native void setPercentile(float percentile);

  /**
   * Sets the number of frames that are stored at a time. 
   */
  public native void setBatchSize(int frames);

  /**
   * Sets the number of milliseconds to pad onto an utterance. 
   */
  public native void setPaddingMs(int ms);




  /**
   * Gets the number of WindowFrames. 
   */
  public native int getWindowFrameN();

  /**
   * Gets the percentile. 
   */
  public native float getPercentile();

  /**
   * Gets the size of a batch. 
   */
  public native int getBatchSize();

  /**
   * Gets the padding in Ms. 
   */
  public native int getPaddingMs();
  

}
