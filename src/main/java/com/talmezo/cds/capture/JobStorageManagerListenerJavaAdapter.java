/*
 * Wraps the native adapter that IJobStorageManager registers on the first
 * addJobStorageManagerListener call. Events then reach the shared JavaEventBridge, and later
 * listeners only join that bridge.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class JobStorageManagerListenerJavaAdapter extends RefObject {

    public JobStorageManagerListenerJavaAdapter(long handle) {
        super(handle);
    }

    public static native long JobStorageManagerListenerJavaAdapter_(JavaEventBridge bridge);

    public JobStorageManagerListenerJavaAdapter(JavaEventBridge bridge) {
        super(JobStorageManagerListenerJavaAdapter_(bridge));
    }

    public native void triggerAll();
}
