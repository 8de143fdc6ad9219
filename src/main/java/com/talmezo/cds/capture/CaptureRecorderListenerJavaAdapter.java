/*
 * Native listener object that relays recorder events to a Java event bridge; one constructor gets
 * a new handle from native code for the bridge, the other adopts an existing handle.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class CaptureRecorderListenerJavaAdapter extends RefObject {
public static native long CaptureRecorderListenerJavaAdapter_(JavaEventBridge bridge);
public CaptureRecorderListenerJavaAdapter(long handle) { super(handle); }

public CaptureRecorderListenerJavaAdapter(JavaEventBridge cppEventBridge) {
  super(CaptureRecorderListenerJavaAdapter_(cppEventBridge));
}

public native void triggerAll();
}
