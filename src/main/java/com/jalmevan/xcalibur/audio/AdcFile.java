package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;

/** Managed files with ADC utterances. */ 
public class AdcFile extends RefObject {
  
  /**
   * Wraps a native handle obtained elsewhere, for example one returned by an AdcFile_ factory,
   * without opening any file.
   */
  public AdcFile(long handle) {
    super(handle);
  } 
  
  /**
   * Native factory for an unopened descriptor. Its handle goes straight to RefObject, so open()
   * must run before any read.
   */
  public static native long AdcFile_();  
  
  /** Creates the file descriptor. */
  public AdcFile() {
    super(AdcFile_());
  } 
  
  /**
   * Creates and opens the file in one native call. The Java object receives only the handle this
   * returns.
   */
  public static native long AdcFile_(String fname, int headerN, 
                                      int smpRate, int channelN, String encoding);  
  
  /** Creates the file descriptor and opens the file. 
    * @param fname File name.
    * @param headerN Number of bytes in the header of the file.
    * @param smpRate Sampling rate.
    * @param channelN The number of channels in the file.
    * @param encoding Encoding mode (little-endian, etc.)
    */
  public AdcFile(String fname, int headerN, 
                 int smpRate, int channelN, String encoding) {
    super(AdcFile_(fname, headerN, smpRate, channelN, encoding));
  }
  
  /** Open a file.
    *
    * @param fname File name.
    * @param headerN Number of bytes in the header of the file.
    * @param smpRate Sampling rate.
    * @param channelN The number of channels in the file.
    * @param encoding Encoding mode (little-endian, etc.)
    */
  public native void open(String fname, int headerN, int smpRate, int channelN, String encoding);
  
  /**
   * Closes current file. 
   */
  public native void close();
  
  /**
   * Gets the current sampling rate. 
   */
  public native int getSmpRate();
  
  /**
   * Reads an entire file. 
    * @param name Name for the utterance.
    */
  public native AdcUtt read(String name);
  
  /**
   * Reads a specific channel in a file.
    * @param name Name for the utterance.
    * @param channel Channel to be read (0-K-1), 
    *                -1 means add all channels.
    */
  public native AdcUtt read(String name, int channel);
  
  /**
   * Reads a segment of a file.
    * @param name Name for the utterance.
    * @param channel Channel to be read (0-K-1), 
    *                -1 means add all channels.
    * @param from Start time segment (< 0  means from the beginning).
    * @param to End time segment (is < 0 means to the end).
    */
  public AdcUtt read(String name, int channel, double from, double to) {
    // A gain of 1.0 leaves the samples unscaled, so this overload reads the segment exactly as
    // stored.
    return read(name, channel, from, to, 1.0);
  }
  
  /**
   * Reads a segment of a file, applying the gain specified as an argument.
    * @param name Name for the utterance.
    * @param channel Channel to be read (0-K-1), 
    *                -1 means add all channels.
    * @param from Start time segment (< 0  means from the beginning).
    * @param to End time segment (is < 0 means to the end).
    * @param gain Gain to apply.
    */
  public native AdcUtt read(String name, int channel, double from, double to, double gain);
}
