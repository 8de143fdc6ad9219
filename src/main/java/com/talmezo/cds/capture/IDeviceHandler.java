package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class IDeviceHandler extends RefObject {

    public IDeviceHandler(long handle) {
        super(handle);
    }

    /**
     * Both fields stay null until the first addDeviceListener call, which creates them together
     * exactly once.
     */
    public DeviceListenerJavaAdapter eventAdapter_ = null;
    public JavaEventBridge eventBridge_ = null;

    private native void addDeviceListener_(RefObject listener);

    /**
     * Only the first call registers an adapter with the native side. Later calls only add to the
     * Java bridge, so the native side holds one adapter however many listeners are added.
     */
    public void addDeviceListener(IDeviceListener listener) {
        if (eventBridge_ == null) {
            eventBridge_ = new JavaEventBridge();
            eventAdapter_ = new DeviceListenerJavaAdapter(eventBridge_);
            addDeviceListener_(eventAdapter_);
        }
        eventBridge_.addListener(listener);
    }

    /**
     * Removing before any add does nothing. Only the Java bridge changes, and the native adapter
     * stays registered.
     */
    public void removeDeviceListener(IDeviceListener listener) {
        if (null == eventBridge_) {
            return;
        }
        eventBridge_.removeListener(listener);
    }

    private native void removeDeviceListener_(RefObject listener);

    /**
     * Drops the Java listeners from the bridge before the base finalizer runs.
     */
    @Override
    public void finalize() throws Throwable {
        if (null != eventBridge_) {
            eventBridge_.removeAllListeners();
        }
        super.finalize();
    }

/**
 * Reset the device handler to its initialized state.
 */
    public native void reset();

/**
 * Return the enable state of the handler.
 */
    public native boolean isEnabled();

/**
 * Update device connection status.
 */
    public native void updateStatus();

/**
 * Set device-specific display state.
 */
    public native boolean setDisplayState(int state);

/**
 * Enable or disable the device handler.
 */
    public native void setEnabled(boolean enabled);

/**
 * Enable or disable the device handler with a new display state.
 */
    public native void setEnabled(boolean enabled, int state);
}
