/*
 * An adapter created from a JavaEventBridge through the native
 * AmeSpeechControlListenerJavaAdapter_, or wrapped from an existing long; triggerAll is its only
 * other method and runs natively.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class AmeSpeechControlListenerJavaAdapter extends RefObject {
  public AmeSpeechControlListenerJavaAdapter(long ptr) {
    super(ptr);
  }
  
  public native static long AmeSpeechControlListenerJavaAdapter_(
      JavaEventBridge eventBridge);
  
  public AmeSpeechControlListenerJavaAdapter(JavaEventBridge eventBridge) {
    super(AmeSpeechControlListenerJavaAdapter_(eventBridge));
  }
  
  public native void triggerAll();
  
}
