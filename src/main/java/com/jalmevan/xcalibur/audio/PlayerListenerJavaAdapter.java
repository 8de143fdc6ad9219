/*
 * Delivers native player events to a Java PlayerListener on a thread of its own, started by the
 * listener constructor. The native side queues events and raises a signal. run wakes on that
 * signal and drains the queue, using reflection to call the listener method each event names,
 * passing its PlayerRequest. destroy sets a stop flag, raises the same signal and blocks until run
 * reports that it has exited.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.RefSignal;
import com.jalmevan.xcalibur.itf.RefObject;

import java.lang.reflect.Method;

public class PlayerListenerJavaAdapter extends RefObject implements Runnable {
  private native boolean isEventQueueEmpty();
  private native String getNextEventsMethodName();
  private native PlayerRequest getNextEventsParam();
  private native void removeNextEvent();
  private native RefSignal getSignal();
  
  public PlayerListener listener_;
  /**
   * run reads this only after draining the queue, so events already queued when it wakes are still
   * delivered.
   */
  public boolean stopThread_ = false;
  /**
   * Raised by run as its last step; destroy waits on it.
   */
  public RefSignal threadDead_;

  public PlayerListenerJavaAdapter(long refObjPtr) {
    super(refObjPtr);
  }
  
  public PlayerListenerJavaAdapter(PlayerListener listener) {
    super(PlayerListenerJavaAdapter_());
    listener_ = listener;
    threadDead_ = new RefSignal();
    (new Thread(this, "PlayerListenerJavaAdapter")).start();
  }
  
  public static native long PlayerListenerJavaAdapter_();
  
  public void destroy() {
    stopThread_ = true;
    getSignal().signal();
    threadDead_.sigwait();
  }
  
  @Override
  public void run() {
    // types and args are reused for every event, so each call overwrites args[0].
    Class types[] = new Class[1];
    Object args[] = new Object[1];
    types[0] = PlayerRequest.class;
    while (true) {
      // Sleeps until native code or destroy raises the signal.
      getSignal().sigwait();
      while (!isEventQueueEmpty()) {
        try {
          // The event is removed once the call has been attempted, whether or not it throws.
          Method fptr = listener_.getClass().getMethod(getNextEventsMethodName(), types);
          args[0] = getNextEventsParam();
          fptr.invoke(listener_, args);
        } catch (Throwable t) {
          System.err.println("PlayerListenerJavaAdapter.run caught exception from listener: " + t);
          t.printStackTrace(System.err);
        } finally {
          removeNextEvent();
        }
      }
      if (stopThread_)
        break;
    }
    threadDead_.signal();
  }

}
