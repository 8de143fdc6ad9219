package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/** Utterance captured with an ADC. */ 
public class AdcUtt extends RefObject {
  
  /**
   * Native factory for an empty utterance. The added flag records whether several channels were
   * mixed into it.
   */
  public static native long AdcUtt_(String name, int smpRate, boolean added);
  
  /** Creates an utterance with the given sampling rate and name. 
    *
    * @param name Utterance name.
    * @param smpRate Sampling rate.
    * @param added Indicates if the utterance has several channels mixed
    *              or only one channel.
    */
  public AdcUtt(String name, int smpRate, boolean added) {
    super(AdcUtt_(name, smpRate, added));
  }

  /**
   * Native factory that builds the utterance from the given samples. Its handle goes straight to
   * RefObject.
   */
  public static native long AdcUtt_(String name, int smpRate, short[] samples, boolean added);
  
  /** Creates an utterance with the name, sampling rate and samples defined 
    * in the arguments. 
    * @param name Utterance name.
    * @param smpRate Sampling rate.
    * @param samples Samples to be added to the utterance.
    * @param added Indicates if the utterance has several channels mixed
    *              or only one channel.
    */
  public AdcUtt(String name, int smpRate, short[] samples, boolean added) {
    super(AdcUtt_(name, smpRate, samples, added));
  }

  /**
   * Wraps a handle created in native code, such as the utterances that AdcFile.read returns.
   */
  public AdcUtt(long handle) {
    super(handle);
  }

  /**
    * Gets the utterance length.
    */
  public native float getLength();

  /** Adds a new utterance `utt_` to the current one: 
    *  this += utt_ * gain_. */
  public native void add(AdcUtt utt_, double gain_);

  /**
    * Reads a vector of power values, only one power value per frame.
    *
    * @param frameLen frame length.
   */
  public native float[] getPower(int frameLen); 

  /**
  * Returns average power in the interval defined starting 
  * at the param `from` (inclusive), and finish at param `to`
  * (exclusive).
  * 
  * @param from  Start of interval.  
  * @param to    End of interval. 
  **/
  public native float  getPower(int from, int to); 

   /**
     * Appends samples from `utt` between indexes `from` (inclusive), and
     * `to` (exclusive) to the current utterance (this).
     * 
     * @param utt_  Utterance to append from.  
     * @param from  Start of interval.  
     * @param to    End of interval.
     */
  public native void append(AdcUtt utt_, int from, int to);

  /**
    * Extracts a portion of the utterance.
    *
    * @param startMs Start of utterance portion (msecs).
    * @param endMs   End of utterance portion (msecs).
   */
  public native AdcUtt extractMilliSecs(int startMs, int endMs);


  /**
    * Extracts a portion of the utterance.
    *
    * @param startMs Start of utterance portion (samples).
    * @param endMs   End of utterance portion (samples).
   */
  public native AdcUtt extractSamples(long startMs, long endMs);

  /**
    * Gets the minimum and maximum sample values in an interval.
    *
    * @param from Start of interval.
    * @param to   End of interval.
   */
  public native int[] getMinMax(int from, int to);


  /**
  * Changes the value for begin time.
  */
  public native void setStartTime(long time);

  /** 
    * Value for begin time.
   */
  public native long getStartTime();

  /** Value for sampling rate. */
  public native int getSmpRate();

  /**
    * Removes spikes in the channel.
    *
    * @param thresh Spikey samples threshold. 
    * @param windowN Analysis window length in samples.
   */
  public native void removeSpikes(double thresh, int windowN);  
  
  /** Removes spikes with standard thresh and window. */
  public void removeSpikes() {
    // Default threshold 300.0 with a 5-sample window. Callers of the no-argument form depend on
    // these exact values.
    removeSpikes(300.0, 5);
  }
  
  /**
    * Removes the spikes in the channel by compressing 
    * values larger than `thresh`.
    *
    * @param thresh Spikey samples threshold. 
   */
  public native void removeClipping(int thresh);
  
  /** Removes clipping with standard thresh. */
  public void removeClipping() {
    // Default threshold 4000. Only samples larger than this are compressed by removeClipping(int).
    removeClipping(4000);  
  }
  
  /**
    * Removes offset from utterance.
    */
  public native void removeOffset();
  
  /**
    * Removes frequency components less than `freqLow'.
    * @param freqLow the cut-off frequence.
    */
  public native void removeOffset(double freqLow);
  
  public native String getName();

  /***
  * Set a sample value.
  * @param i Sample index
  * @param s Sample value
  */
  public native void setSample(int i, short s);

  /***
  * Get a sample value.
  * @param i Sample index
  */
  public native short getSample(int i);  

  /**
   * Sample count. It bounds the indexes passed to getSample, setSample and getSampleData.
   */
  public native int getSampleN(); 

  /**
    * @return copy of a portion of raw audio data as bytes
    *
    * @param startIndex Start of interval.
    * @param endIndex   End of interval.
   */
  public native byte[] getSampleData(int startIndex, int endIndex); 

  /***
  * Save the data contained in an AdcUtt to a stream
  */
  public native void save(ObjectOutputStream os);

  /***
  * True when waitUntilDone should return
  */
  public native boolean isDone();

  /***
  * See isDone
  */
  public native void setDone();

  /***
  * See isDone (will block until done)
  */
  public native void waitUntilDone();
}
