/*
 * Wraps a native speech/non-speech segmenter created by DsrSegmenter_ from nine tuning values. The
 * shorter constructors fill the trailing values with fixed defaults: decision barrier 40, minC0
 * 400, update rate 200 and second detector on. The XML descriptor reads all nine values from
 * attributes, using the same defaults plus 12 for each frame count and true for adaptiveC0.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

/** Implements an algorithm which segments a given stream 
  * into speech and non-speech segments. This algorithm has 
  * been optimized to receive input from the DsrStream class, 
  * which in turn supplies it with the DSR decoder-sampler output.
  */ 
public class DsrSegmenter extends IVoiceActivityDetector {
  
  /**
   * Takes an already created native handle.
   */
  public DsrSegmenter(long handle) {
    super(handle);
  }  
  
  public static native long DsrSegmenter_(
        boolean adaptiveC0,
        int attackN, int delayN, int preForceN, int postForceN, 
        float decisionBarrier, float minC0, int updateRate,
        boolean secondDetectorOn);
  
  /**
   * Example: new DsrSegmenter(true, 12, 12, 12, 12) passes 40, 400, 200 and true for the missing
   * arguments, the same as the descriptor's all-default build.
   */
  public DsrSegmenter(boolean adaptiveC0, 
        int attackN, int delayN, int preForceN, int postForceN) {  
    super(DsrSegmenter_(adaptiveC0, attackN, delayN, preForceN, postForceN, 
                        40, 400, 200, true)); 
  }
  
  /**
   * Only the decision barrier is chosen by the caller; minC0 stays 400, the update rate 200 and
   * the second detector on.
   */
  public DsrSegmenter(boolean adaptiveC0, 
        int attackN, int delayN, int preForceN, int postForceN, 
        float decisionBarrier) { 
    super(DsrSegmenter_(adaptiveC0, attackN, delayN, preForceN, postForceN, 
                        decisionBarrier, 400, 200, true));  
  }
  
  /**
   * The caller chooses the barrier and minC0; the update rate stays 200 and the second detector
   * stays on.
   */
  public DsrSegmenter(boolean adaptiveC0, 
        int attackN, int delayN, int preForceN, int postForceN, 
        float decisionBarrier, float minC0) {
    super(DsrSegmenter_(adaptiveC0, attackN, delayN, preForceN, postForceN, 
                        decisionBarrier, minC0, 200, true));  
  }
  
  /**
   * The only constructor that lets the caller set every native argument; the descriptor uses it.
   */
  public DsrSegmenter(boolean adaptiveC0, 
        int attackN, int delayN, int preForceN, int postForceN, 
        float decisionBarrier, float minC0, int updateRate,
        boolean secondDetectorOn) {
    super(DsrSegmenter_(adaptiveC0, attackN, delayN, preForceN, postForceN, 
                        decisionBarrier, minC0, updateRate, secondDetectorOn));                    
  }    


  
       
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor(String qName, Attributes attr, 
                      Node parent, Document document) {
      super(qName, attr, parent, document);
    }
    
    @Override
    public Class getType() {
      return DsrSegmenter.class;
    }    
  
    public Object buildObject(boolean register) throws Throwable {
      // Any attribute missing from the XML element takes the default shown, so an element with no
      // attributes builds the same segmenter as the five-argument constructor given true and four
      // 12s.
      boolean adaptiveC0 = getBooleanAttribute( "adaptiveC0", true );
      int attackN = getIntAttribute( "attackN", 12 );
      int delayN = getIntAttribute( "delayN", 12 );
      int preForceN = getIntAttribute( "preForceN", 12 );
      int postForceN = getIntAttribute( "postForceN", 12 );
      float decisionBarrier = getFloatAttribute( "decisionBarrier", 40f );
      float minC0 = getFloatAttribute( "minC0", 400f );
      int updateRate = getIntAttribute( "updateRate", 200 );
      boolean secondDetectorOn = getBooleanAttribute( "secondDetectorOn", true );

      // Invoke mapped constructor
      DsrSegmenter obj = 
        new DsrSegmenter(adaptiveC0, attackN, delayN, preForceN, postForceN,
                         decisionBarrier, minC0, updateRate, secondDetectorOn );
        
      // Store object reference in the descriptor
      if (register) setObject(obj); 
      // Load nodes
      buildNodes(obj, register); 
      // return object
      return obj;
    } 
  }
}
