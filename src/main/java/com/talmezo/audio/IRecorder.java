/*
 * Native recorder interface: resume returns a sample stream and suspend takes no arguments. It
 * offers getters and setters for the device, gain, gain-control SNR and event tracking. Level,
 * clipping, power, buffer-size and sample-rate figures are read-only.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public class IRecorder extends RefObject
{
	public native ISampleStream resume();
	public native void suspend();
	public native String getRecordingDevice();
	public native void setRecordingDevice(String deviceName);
	public native int getRecordingGain();
	public native void setRecordingGain(int gain);
	public native int getRecordingBufferSize();
	public native int getSampleRate();
	public native float getAudioLevel();
	
	public native double getGainControlSNR();
	public native void setGainControlSNR(double snr);

	public native int getClippingCount();
	public native float getClippingFreq();

	public native float getLpower();

	public native float getMaxLpower();
	
	public native float getAvMaxLpower();
	public native float getAvMinLpower();

	public native void setEventTracking(boolean enable);
	
	public native int getDeviceX();
	
    public IRecorder(long ptr)
    {
        super(ptr);
    }
};
