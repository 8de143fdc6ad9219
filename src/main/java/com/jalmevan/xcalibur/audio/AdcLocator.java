package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.util.DbSegment;
import com.jalmevan.xcalibur.util.DbSpeaker;
import com.talmezo.audio.IAudioStream;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Finds the audio of a speech database segment: the file <speaker key>/<segment key>.adc under
 * the first registered root that holds it. The segment's properties, else the speaker's, give
 * headerN, encoding, from, to, channelX, channelN, gain and samplingRate; the rate falls back to
 * defaultSampleRate_. DsrLocator finds feature files instead.
 */
public class AdcLocator {
  public int defaultSampleRate_ = 16000;
  public Vector<String> paths_ = new Vector<String>();

  /**
   * The segment's audio as a sample stream.
   */
  public synchronized IAudioStream getAudioStream(DbSpeaker speaker, DbSegment segment) throws IOException {
    AdcUtt utt = readAdc(speaker, segment);
    if (utt == null) {
      throw new IOException("Couldn't locate file for speaker " + speaker.getKey() + " segment " + segment.getKey());
    }
    return new AdcUtt2SampleStream(utt);
  }

  /**
   * @return the location, or null when no root holds the file
   */
  public AdcLocation locateAdc(DbSpeaker sd, DbSegment sg) {
    String rel = sd.getKey() + File.separator + sg.getKey() + ".adc";
    for (String path : paths_) {
      File file = new File(path, rel);
      if (file.isFile()) {
        AdcLocation al = new AdcLocation(file.toURI());
        al.setHeaderN(sg.getInt("headerN", sd.getInt("headerN", 0)));
        al.setEncoding(sg.getString("encoding", sd.getString("encoding", null)));
        al.setFrom(sg.getFloat("from", 0.0f));
        al.setTo(sg.getFloat("to", 0.0f));
        al.setChannelX(sg.getInt("channelX", sd.getInt("channelX", 0)));
        al.setChannelN(sg.getInt("channelN", sd.getInt("channelN", 1)));
        al.setGain(sg.getFloat("gain", sd.getFloat("gain", 1.0f)));
        al.setSamplingRate(sg.getInt("samplingRate", sd.getInt("samplingRate", defaultSampleRate_)));
        return al;
      }
    }
    return null;
  }

  /**
   * Reads the located span of the segment's file; null when it is not found.
   */
  public synchronized AdcUtt readAdc(DbSpeaker sd, DbSegment sg) {
    AdcLocation al = locateAdc(sd, sg);
    if (al == null)
      return null;
    AdcFile file = new AdcFile(al.getFileName(), al.getHeaderN(), al.getSamplingRate(), al.getChannelN(), al.getEncoding());
    AdcUtt utt = file.read(sg.getKey(), al.getChannelX(), al.getFrom(), al.getTo(), al.getGain());
    file.close();
    return utt;
  }

  /**
   * Adds a root directory; roots are searched in the order they were registered.
   */
  public synchronized void registerPath(String path) {
    paths_.addElement(path);
  }

  public synchronized void registerPaths(String[] paths) {
    for (String path : paths) {
      registerPath(path);
    }
  }

  /**
   * Opens a feature-frame file written as an object stream.
   * @param closeFile close the file once the frames are read
   */
  public IAudioStream getDsrStream(AdcLocation al, boolean closeFile) throws IOException {
    File file = new File(al.getUri());
    if (!file.isFile()) {
      throw new IOException("Couldn't open " + file);
    }
    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file.getPath()));
    IAudioStream stream;
    boolean built = false;
    try {
      stream = InputStream2DsrStream.construct(ois);
      built = true;
    } finally {
      if (!built)
        ois.close();
    }
    if (closeFile)
      ois.close();
    return stream;
  }
}
