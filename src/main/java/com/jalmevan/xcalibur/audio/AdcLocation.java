package com.jalmevan.xcalibur.audio;

import java.io.File;
import java.net.URI;

/**
 * Where and how the audio of one segment is stored: the file, its header length and encoding,
 * the time span, the channel layout, the gain and the sampling rate. Filled by an AdcLocator.
 */
public class AdcLocation {
  public URI uri_;
  public int headerN_ = 0;
  public String encoding_ = null;
  public double from_ = 0.0;
  public double to_ = 0.0;
  public int channelX_ = 0;
  public int channelN_ = 1;
  public double gain_ = 1.0;
  public int samplingRate_ = 16000;

  public AdcLocation(URI uri) {
    uri_ = uri;
  }

  public URI getUri() { return uri_; }

  /**
   * The file name of a file: URI, as the native readers take it.
   */
  public String getFileName() { return new File(uri_).getPath(); }

  public int getHeaderN() { return headerN_; }
  public void setHeaderN(int headerN) { headerN_ = headerN; }

  public String getEncoding() { return encoding_; }
  public void setEncoding(String encoding) { encoding_ = encoding; }

  /** Start of the segment in seconds. */
  public double getFrom() { return from_; }
  public void setFrom(double from) { from_ = from; }

  /** End of the segment in seconds; 0 reads to the end of the file. */
  public double getTo() { return to_; }
  public void setTo(double to) { to_ = to; }

  /** Channel to read, -1 for the sum of all channels. */
  public int getChannelX() { return channelX_; }
  public void setChannelX(int channelX) { channelX_ = channelX; }

  public int getChannelN() { return channelN_; }
  public void setChannelN(int channelN) { channelN_ = channelN; }

  public double getGain() { return gain_; }
  public void setGain(double gain) { gain_ = gain; }

  public int getSamplingRate() { return samplingRate_; }
  public void setSamplingRate(int samplingRate) { samplingRate_ = samplingRate; }
}
