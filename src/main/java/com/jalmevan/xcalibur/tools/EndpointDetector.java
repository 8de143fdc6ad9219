/*
 * Base Java handle for native endpoint detectors; its only constructor wraps an existing handle,
 * and subclasses supply their own native factories. nextFrame takes a frame index together with
 * the score cache and decoder, isEndpoint reports the detector's state as an int, and reset begins
 * anew given the frame count of concatenated results. Complete and incomplete hypotheses are
 * fetched with the decoder, and each kind can be checked for being enabled.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.decoder.DecoderBase;
import com.jalmevan.xcalibur.hmm.ScoreCache;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.util.Properties;

public class EndpointDetector extends RefObject {
  public EndpointDetector(long handle) { super(handle); }
  
  public native boolean areCompleteEndpointsEnabled();
  public native boolean areIncompleteEndpointsEnabled();
  public native boolean competingHypoConsistentWithEndpoint(Hypo aendpointHypo, DecoderBase adecoder);
  public native Hypo getCompleteHypo(DecoderBase adecoder);
  public native Hypo getIncompleteHypo(DecoderBase adecoder);
  public native int isEndpoint(DecoderBase adecoder);
  public native void nextFrame(int frame, ScoreCache ascoreCache, DecoderBase adecoder);
  public native void requestMinCacheSizeOnSourceFeatures(int minCacheSizeOnSourceFeatures);
  public native void reset(int concatenatedResultFrameCount);
  public native void setProfile(Properties p);
  public native void write(ObjectOutputStream oos);
}
