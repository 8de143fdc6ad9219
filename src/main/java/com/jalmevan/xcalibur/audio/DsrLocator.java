/*
 * Maps speaker and segment keys to ".dsr" feature-frame files under one registered root directory
 * and opens them as audio streams. The root must be set once through registerPath, registerPaths
 * or the descriptor's text before locateAdc or getAudioStream is used. setFormat stores the frame
 * dimension, frame rate and default sampling rate read from the descriptor's attributes.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.util.DbSegment;
import com.jalmevan.xcalibur.util.DbSpeaker;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.Text;
import com.talmezo.audio.IAudioStream;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.StringTokenizer;

public class DsrLocator extends AdcLocator {
  /**
   * Root directory URI, always ending in "/" once set; null until registerPath runs.
   */
  public URI dsrPath_ = null;
  public float frameRate_;
  public int dimN_;

  @Override
  public synchronized IAudioStream getAudioStream(DbSpeaker speaker, DbSegment segment) throws IOException {

    String sgmEntry = segment.getKey();

    AdcLocation al = locateAdc(speaker, segment);
    if (al == null) {
      throw new IOException("Couldn't locate file for speaker " + speaker.getKey() + " segment " + sgmEntry);
    }
    return getDsrStream(al, true);
  }

  @Override
  public AdcLocation locateAdc(DbSpeaker sd, DbSegment sg) {
    String spkEntry = sd.getKey();
    String sgmEntry = sg.getKey();

    // Sampling rate comes from the segment's "samplingRate", else the speaker's, else
    // defaultSampleRate_.
    int smpRate = sg.getInt("samplingRate", sd.getInt("samplingRate", defaultSampleRate_));

    // Relativizing against the working directory's URI turns speaker "s01", segment "a" into the
    // relative URI "s01/a.dsr".
    URI relativePath = new File("").getAbsoluteFile().toURI().relativize(new File(spkEntry, sgmEntry + ".dsr").toURI());

    // With root file:/data/dsr/ this gives file:/data/dsr/s01/a.dsr; if no path was registered,
    // dsrPath_ is null and this throws NullPointerException.
    URI realPath = dsrPath_.resolve(relativePath); 

    AdcLocation al = new AdcLocation(realPath);

    al.setHeaderN(0);
    al.setEncoding("featureframe");
    al.setFrom(0.0);
    al.setTo(0.0);

    al.setChannelX(0);
    al.setChannelN(1);
    al.setGain(1.0);

    al.setSamplingRate(smpRate);
    return al;
  }

  @Override
  public synchronized AdcUtt readAdc(DbSpeaker sd, DbSegment sg) {
    throw new UnsupportedOperationException("AdcUtt is not supported by DsrLocated (and is generally deprecated).");
  }


  @Override
  public synchronized void registerPath(String path) {
    if (dsrPath_ == null) {
      // The trailing "/" makes resolve() in locateAdc append below the directory instead of
      // replacing its last path element.
      dsrPath_ = path.endsWith("/") ? new File(path).toURI() : new File(path + "/").toURI();
    } else {
      // Because a second call throws, registerPaths or descriptor text with more than one path
      // fails on the second path.
      throw new IllegalArgumentException(
          "DsrLocator.registerPath() can only be called once during the lifetime of the DsrLocator object. (Trying to set multiple paths?)");
    }
  }

    
  @Override
  public synchronized void registerPaths(String[] paths) {
    for (String path:paths) {
      this.registerPath(path);
    }

  }

 public void setFormat(int dimN, float frameRate, int smpRate) {
    dimN_ = dimN;
    frameRate_ = frameRate;
    defaultSampleRate_ = smpRate;
  }

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public static final long serialVersionUID = 1L;

    public Descriptor(String qName, Attributes attr, Node parent, Document document) {
      super(qName, attr, parent, document);
    }

    public Object buildObject(boolean register) throws Throwable {


      int dimN = getIntAttribute("dimN", 0);
      // Defaults are dimN 0, frame rate 100 and sampling rate 16000; setFormat widens the integer
      // frame rate to float.
      int frameRate = getIntAttribute("frameRate", 100);
      int smpRate = getIntAttribute("samplingRate", 16000);

      // Invoke mapped constructor
      DsrLocator obj = (DsrLocator) getType().newInstance();
      obj.setFormat(dimN, frameRate, smpRate);

      // Store object reference in the descriptor
      if (register)
        setObject(obj);

      // Load nodes
      buildNodes(obj, register);

      // return object
      return obj;
    }

    @Override
    public Object buildText(Text text, Object object, boolean register) {

      DsrLocator ald = (DsrLocator) object;

      // Each space-, newline- or tab-separated token is registered as a path, so the text must
      // hold one path.
      StringTokenizer tokens = text.getTokenizer(" \n\t");
      while (tokens.hasMoreTokens()) {
        ald.registerPath(tokens.nextToken());
      }

      return null;
    }
  }
}
