package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

/** Collects the segments that are present in the input stream and joins them
  * into a single segment. If two or more segments are adjacent, they are also
  * merged into one segment.
  */
public class ConcatenateSegments extends IVoiceActivityDetector {
  
  /**
   * Wraps a native handle that already refers to this detector.
   */
  public ConcatenateSegments(long handle) {
    super(handle);
  }  


  
  public static native long ConcatenateSegments_(IVoiceActivityDetector voiceActivityDetector);
  /**
   * Wraps the given detector. This detector's segments are those of the inner one, joined into a
   * single segment.
   */
  public ConcatenateSegments(IVoiceActivityDetector voiceActivityDetector) {
    super(ConcatenateSegments_(voiceActivityDetector));
  }
  
     
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor(String qName, Attributes attr, 
                      Node parent, Document document) {
      super(qName, attr, parent, document);
    }
    
    @Override
    public Class getType() {
      return ConcatenateSegments.class;
    }    
  
    /**
     * Unlike the other descriptors, the caller must pass in the inner detector. No attributes are
     * read.
     */
    public Object buildObject(IVoiceActivityDetector vad, boolean register) throws Throwable {
    

      // Invoke mapped constructor
      ConcatenateSegments obj = 
        new ConcatenateSegments(vad);
        
      // Store object reference in the descriptor
      if (register) setObject(obj); 
      // Load nodes
      buildNodes(obj, register); 
      // return object
      return obj;
    } 
  }      
}
