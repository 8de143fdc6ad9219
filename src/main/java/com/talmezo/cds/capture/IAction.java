/*
 * Java handle for a native capture action that exposes its ids, type, state, timestamps, retry
 * count and failure reason, and lets Java listeners subscribe. Registration is lazy: the first
 * addActionListener creates one JavaEventBridge plus a native adapter wrapping it, and registers
 * that adapter natively once. Later listeners are only added to the bridge. finalize clears the
 * bridge's listeners before the base class finalizes the handle.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class IAction extends RefObject {
public IAction(long handle) { super(handle); }
  /**
   * Set together with eventBridge_ on the first registration; holding it here keeps the registered
   * adapter's Java wrapper reachable for the life of this action.
   */
  public EditStreamLiveUploadActionListenerJavaAdapter eventAdapter_ = null;
  public JavaEventBridge eventBridge_ = null;

  public enum ActionType {
  LOCAL(0),
  LIVE(1),
  BATCH(2),
  REMOTE(3);

  public final int value_;
  ActionType(int value) { value_ = value; }
  public int intValue() { return value_; }
}

/**
 * State codes skip 1 and 5, so ordinal() does not match; compare getState() results through
 * intValue.
 */
public enum ActionState {
  CREATED(0),
  PROCESSING(2),
  DONE(3),
  FAILED(4),
  ABANDONED(6),
  INTERRUPTED(7);

  public final int value_;
  ActionState(int value) { value_ = value; }
  public int intValue() { return value_; }
}

public native String getActionId();
public native String getJobId();
public native int getActionType();
public native String getDisplayName();
public native String getAudioCreateTime();
public native String getFinalizedTime();
public native int getState();
public native int getRetryCount();
public native String getFailureReason();
public native void abandon();
private native void addActionListener_(RefObject pListener);
  /**
   * Synchronized so that two concurrent first registrations cannot create two bridges and register
   * two native adapters.
   */
  public synchronized void addActionListener(IActionListener pListener) {
  if (eventBridge_ == null) {
    eventBridge_ = new JavaEventBridge();
    eventAdapter_ = new EditStreamLiveUploadActionListenerJavaAdapter(eventBridge_);
    addActionListener_(eventAdapter_);
  }
  eventBridge_.addListener(pListener);
}
  @Override
  public void finalize() throws Throwable {
  JavaEventBridge bridge = eventBridge_;
  if (bridge != null) {
    bridge.removeAllListeners();
  }
  super.finalize();
}
private native void removeActionListener_(RefObject pListener);
  /**
   * Returns quietly when no listener was ever added; otherwise it only detaches from the Java
   * bridge, so the native adapter stays registered and a later add reuses it.
   */
  public synchronized void removeActionListener(IActionListener pListener) {
  if (eventBridge_ == null) return;
  eventBridge_.removeListener(pListener);
}
}
