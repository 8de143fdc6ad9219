/*
 * Wraps a native adapter built around a given JavaEventBridge. It follows the same
 * bridge-then-adapter pattern that IJobStorageManager and IDeviceHandler use when registering
 * their first listener.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class RemoteStorageActionListenerJavaAdapter extends RefObject {

    public RemoteStorageActionListenerJavaAdapter(long handle) {
        super(handle);
    }

    public static native long RemoteStorageActionListenerJavaAdapter_(JavaEventBridge bridge);

    public RemoteStorageActionListenerJavaAdapter(JavaEventBridge bridge) {
        super(RemoteStorageActionListenerJavaAdapter_(bridge));
    }

    public native void triggerAll();
}
