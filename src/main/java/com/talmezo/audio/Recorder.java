/*
 * Concrete recorder built by the static native construct from a type, a sample rate and a buffer
 * length in milliseconds. It redeclares natively the IRecorder methods it implements. The device
 * and recording-gain getters and setters are not redeclared, so they stay as inherited from
 * IRecorder.
 */
package com.talmezo.audio;

public class Recorder extends IRecorder
{
	public static native Recorder construct(int type, int sampleRate, int bufferLengthMsec);
	@Override
	public native double getGainControlSNR();
	@Override
	public native void setGainControlSNR(double snr);

	@Override
	public native ISampleStream resume();
	@Override
	public native void suspend();

	@Override
	public native float getAudioLevel();

	@Override
	public native int getDeviceX();

	@Override
	public native int getClippingCount();
	@Override
	public native float getLpower();
	@Override
	public native float getMaxLpower();
	@Override
	public native float getClippingFreq();

	@Override
	public native int getRecordingBufferSize();
	@Override
	public native int getSampleRate();

	@Override
	public native void setEventTracking(boolean enable);
	
	@Override
	public native float getAvMaxLpower();
	@Override
	public native float getAvMinLpower();
	
    public Recorder(long ptr)
    {
        super(ptr);
    }
};
