/*
 * Native listener object that relays device events into a Java event bridge; its bridge
 * constructor obtains the handle from native code.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class DeviceListenerJavaAdapter extends RefObject {
public static native long DeviceListenerJavaAdapter_(JavaEventBridge bridge);
public DeviceListenerJavaAdapter(long handle) { super(handle); }

public DeviceListenerJavaAdapter(JavaEventBridge cppEventBridge) {
  super(DeviceListenerJavaAdapter_(cppEventBridge));
}

public native void triggerAll();
}
