package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.feature.Feature;
import com.talmezo.audio.IDsrStream;

/** Adapter that enables use of a Feature object as an
  * input to IDsrStream methods.
  */
public class DsrStreamFeature extends IDsrStream {
  
  public DsrStreamFeature(long handle) {
    super(handle);
  } 
  
  /**
   * Native factory that wraps the feature so it can be read through IDsrStream methods.
   */
  public static native long DsrStreamFeature_(Feature feature);  
  
   
  /** Creates an adapter from the given feature. */
  public DsrStreamFeature(Feature feature) {
    super(DsrStreamFeature_(feature));
  } 
  
  
}
