/*
 * Wraps a native adapter object tied to a JavaEventBridge. The bridge constructor has native code
 * create the adapter and return its handle, while the long constructor wraps an existing handle.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class JobListenerJavaAdapter extends RefObject {

    public JobListenerJavaAdapter(long handle) {
        super(handle);
    }

    public static native long JobListenerJavaAdapter_(JavaEventBridge bridge);

    public JobListenerJavaAdapter(JavaEventBridge bridge) {
        super(JobListenerJavaAdapter_(bridge));
    }

    public native void triggerAll();
}
