/*
 * Wraps a native listener object that feeds action events into a Java event bridge; the bridge
 * constructor asks native code for the handle that the base class then adopts.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class ActionListenerJavaAdapter extends RefObject {
public static native long ActionListenerJavaAdapter_(JavaEventBridge bridge);
public ActionListenerJavaAdapter(long handle) { super(handle); }

public ActionListenerJavaAdapter(JavaEventBridge cppEventBridge) {
  super(ActionListenerJavaAdapter_(cppEventBridge));
}

public native void triggerAll();
}
