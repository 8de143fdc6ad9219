package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/** Serves as a native repository for the object that is used for a 
  * construction of an AudioEvaluator instance.
  */
public class AudioEvaluatorProvider extends RefObject {
  
  /**
   * Wraps a handle from native code, such as the one construct() returns.
   */
  public AudioEvaluatorProvider(long handle) {
    super(handle);
  } 
  
  /** Restores a provider from given input stream. */
  public static native AudioEvaluatorProvider construct(ObjectInputStream in); 
  
  /** Gets the evaluator that can be used to evaluate an audio stream. */
  public native AudioEvaluator getEvaluator();  
  
  /** Gets a string of metric labels (keys), with one label 
    * provided per metric computed by this evaluator.
    */
  public native String getMetricNames();
  
  /** Stores this provider to the given stream. */
  public native void saveObject(ObjectOutputStream out);
  
  /** Stores this provider to the given file. */
  public void saveObject(String out) {
    // Opens the named file on each call. The stream is closed once saveObject has returned or thrown.
    ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(out));
    try {
      saveObject(stream);
    } finally {
      stream.close();
    }
  }  
}
