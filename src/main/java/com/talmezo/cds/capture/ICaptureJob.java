package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class ICaptureJob extends RefObject {
public ICaptureJob(long handle) { super(handle); }
  /**
   * Created on the first addJobListener call; later listeners share this bridge and adapter.
   */
  public JobListenerJavaAdapter eventAdapter_ = null;
  public JavaEventBridge eventBridge_ = null;

  /**
   * Codes start at 1, and getState returns one of these values as a raw int, so compare it with
   * intValue() rather than ordinal().
   */
  public enum JobState {
  CREATED(1),
  INCOMPLETE(2),
  DATACOMPLETE(3),
  COMPLETE(4),
  CANCELED(5),
  ACTION_FAILED(6),
  ABANDONED(7),
  INTERRUPTED(8);

  public final int value_;
  JobState(int value) { value_ = value; }
  public int intValue() { return value_; }
}

public native String getJobId();
private native void addJobListener_(RefObject pListener);
  /**
   * The adapter is registered with the native job only once, when the bridge is first created;
   * every later call only adds to the bridge.
   */
  public void addJobListener(IJobListener pListener) {
  if (eventBridge_ == null) {
    eventBridge_ = new JavaEventBridge();
    eventAdapter_ = new JobListenerJavaAdapter(eventBridge_);
    addJobListener_(eventAdapter_);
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
private native void removeJobListener_(RefObject pListener);
  /**
   * Removing the last listener leaves the native adapter registered, so a later add reuses it.
   */
  public void removeJobListener(IJobListener pListener) {
  if (eventBridge_ == null) return;
  eventBridge_.removeListener(pListener);
}
public native String getExternalId();
public native void setExternalId(String externalId);
public native String getReportId();
public native void setReportId(String reportId);
public native String getWorktype();
public native void setWorktype(String workType);
public native String getAuthorId();
public native void setAuthorId(String authorId);
public native IPatientInfo getPatientInfo();
public native void setPatientInfo(IPatientInfo info);
public native String[] listProperties();
public native String getProperty(String key);
public native void setProperty(String key, String value);
public native int getState();
public native String getAudioCreateTime();
public native String getDataCompleteTime();
public native String getCompleteTime();
public native String getJsmId();
/// Access specific Action at the specified Action index.
/// @param idx Index number.
public native IAction getAction(int idx);
/// Access the number of Actions on the Job.
public native int getActionN();
public native void interrupt();
/// Abort the job. This marks the job to be ABANDONED. if there are any go actions that
/// haven't gotten started, they are marked as ABANDONED. Any other forms of upload end with
/// the backend notifying the server that the job was sent in error.
public native void abandon();
public native int getRetryCount();
}
