/*
 * Native playback interface with device, volume and time controls, plus a Java wait that loops
 * while the player reports busy.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.base.RefSignal;
import com.jalmevan.xcalibur.itf.RefObject;

public class IPlayer extends RefObject
{
	/**
	 * Nothing in this class assigns this field, yet waitUntilFinished calls sigwait on it whenever
	 * isBusy is true, so it must be set first.
	 */
	public RefSignal wakeUpSignal_;

	public native void play(ISampleStream sampleStream);

	public native String getPlaybackDevice();
	public native void setPlaybackDevice(String deviceName);

	public native double getVolume();
	public native void setVolume(double volume);

	public native long getCurrentTime();
	public native boolean isBusy();
	public native void cancel();

	/* waits on the finished signal with a timeout so the busy state is rechecked regularly */
	public synchronized void waitUntilFinished()
	{
		// If the player is not busy on entry, the method returns without touching wakeUpSignal_.
		while (this.isBusy())
		{
			wakeUpSignal_.sigwait(500);
		}
	}
	public native RefSignal getFinishedSignal();
	
    public IPlayer(long ptr)
    {
        super(ptr);
    }
};
