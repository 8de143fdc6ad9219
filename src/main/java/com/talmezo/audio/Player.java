/*
 * Native player that keeps its finished signal for a polling wait. construct builds a player from
 * an int descriptor and stores getFinishedSignal in this class's wakeUpSignal_. waitUntilFinished
 * fills that same field lazily if it is still null, then loops on isBusy with timed waits.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.base.RefSignal;

public class Player extends IPlayer
{
	/**
	 * This field hides IPlayer.wakeUpSignal_. Code in Player reads and writes only this one, so
	 * the inherited field stays unset.
	 */
	public RefSignal wakeUpSignal_;

	@Override
	public native void play(ISampleStream sampleStream);

	@Override
	public native double getVolume();
	@Override
	public native void setVolume(double volume);

	@Override
	public native long getCurrentTime();
	@Override
	public native boolean isBusy();
	@Override
	public native void cancel();

	/* waits on the finished signal with a timeout so the busy state is rechecked regularly */
	@Override
	public synchronized void waitUntilFinished()
	{
		// Players made through the public handle constructor rather than construct reach here with
		// no signal, so it is fetched on first wait.
		if (wakeUpSignal_ == null)
		{
			wakeUpSignal_ = getFinishedSignal();
		}
		
		while (this.isBusy())
		{
			wakeUpSignal_.sigwait(500);
		}
	}
	
	@Override
	public native RefSignal getFinishedSignal();
	
	public static native Player construct_(int descriptor);
	public static Player construct(int fd)
	{
		Player p = construct_(fd);
		// The signal is stored up front, so waitUntilFinished does not need to fetch it.
		p.wakeUpSignal_ = p.getFinishedSignal();
		return p;
	}
	
	public Player(long ptr)
    {
        super(ptr);
    }
};
