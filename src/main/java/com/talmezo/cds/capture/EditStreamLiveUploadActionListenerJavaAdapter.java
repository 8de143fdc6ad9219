/*
 * Native listener object that forwards events into a Java event bridge; IAction.addActionListener
 * creates one per action as the single native listener behind its bridge.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class EditStreamLiveUploadActionListenerJavaAdapter extends RefObject {
public static native long EditStreamLiveUploadActionListenerJavaAdapter_(JavaEventBridge bridge);
public EditStreamLiveUploadActionListenerJavaAdapter(long handle) { super(handle); }

public EditStreamLiveUploadActionListenerJavaAdapter(JavaEventBridge cppEventBridge) {
  super(EditStreamLiveUploadActionListenerJavaAdapter_(cppEventBridge));
}

public native void triggerAll();
}
