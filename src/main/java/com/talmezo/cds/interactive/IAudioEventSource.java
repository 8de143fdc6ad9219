/*
 * Java binding to a native audio source. It covers recording and playback device choice, recording
 * gain, input and silence levels, SNR readings, audio consumer selection and playback of sample
 * streams. Audio events reach Java listeners through one AudioListenerJavaAdapter wrapping a
 * JavaEventBridge. The adapter is created and registered natively on the first addAudioListener
 * call, and later listeners only join the bridge.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;
import com.talmezo.audio.ISampleStream;
import com.talmezo.cds.audioRelay.AudioConsumer;

public class IAudioEventSource extends RefObject {

  public IAudioEventSource(long reference) {
    super(reference);
  }


  private native void addAudioListener_(RefObject eventAdapter);
  private native void removeAudioListener_(RefObject eventAdapter);

  /**
   * Both fields stay null until the first listener is added, and once set neither is replaced.
   */
  public JavaEventBridge eventBridge_ = null;
  public AudioListenerJavaAdapter eventAdapter_ = null;

  /**
   * Synchronized so that two threads adding the first listener at once cannot build two bridges or
   * register two adapters with the native source.
   */
  public synchronized void addAudioListener(IAudioListener listener)
  {
    if (eventBridge_ == null) {
      eventBridge_ = new JavaEventBridge();
      eventAdapter_ = new AudioListenerJavaAdapter(eventBridge_);
      addAudioListener_(eventAdapter_);
    }

    eventBridge_.addListener(listener);
  }


  /**
   * Does nothing when no listener was ever added. Otherwise only the bridge's list changes, and
   * the adapter stays registered natively.
   */
  public synchronized void removeAudioListener(IAudioListener listener)
  {
    if (eventBridge_ == null) 
      return;

    eventBridge_.removeListener(listener);
  }

  @Override
  public void finalize() throws Throwable {
    if (eventBridge_ != null)
      eventBridge_.removeAllListeners();

    super.finalize();
  }
  
  native public String getRecordingDevice();
  native public void setRecordingDevice(String recordingDeviceName);
  native public int getRecordingGain() ;
  native public void setRecordingGain(int recordingGain);
  native public boolean getRestoreGainWhenNotRecording();
  native public void setRestoreGainWhenNotRecording(boolean restoreGainWhenNotRecording);
  native public void setSimulatedRecorder(ISimulatedRecorder recorder);
  native public void requireAudioLevelEvents(int periodMilli);

  native public AudioConsumer getAudioRelay();
  native public void selectAudioConsumer(AudioConsumer consumer);
  native public void deselectAudioConsumer(AudioConsumer consumer);

  native public void startAggressiveGainAdjustment();
  native public void endAggressiveGainAdjustment();

  native public boolean isClipping();
  native public boolean isLosingData();
  native public float getSnr();

  native public int getInitialRecordingGain();
  native public int getRestoreGain();
  native public float getInputLevel();
  native public float getSilenceLevel();  
  native public float getCurrentSnr(String recordingDeviceName);
  native public float getRecentSustainedSnr(String recordingDeviceName);
  native public void stopMonitoringSnrsForAllDevices();
  native public void setAudioThresholds(float minAudibleThreshold, float maxInputThreshold, float dataLossThreshold);
  native public String getPlaybackDevice();
  native public void setPlaybackDevice(String playbackDeviceName);
  native public float getPlaybackVolumeLocal();
  native public void setPlaybackVolumeLocal(float vol);
  native public IInputStream connectAudioStream(IInputStream is);  
  native public int getDeviceState();
  native public void setAlertExpiration(int milliseconds);
  native public void startPlayback(ISampleStream sampleStream);
  native public void stopPlayback() ;
}
