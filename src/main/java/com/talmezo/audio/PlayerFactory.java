/*
 * Static native entry points that build a player of a given int type and read or replace the
 * playback device lists.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public final class PlayerFactory extends RefObject
{
	public static native IPlayer construct(int type);

	public static native void setPlaybackDevices(String[] devices);
	public static native String[] getPlaybackDevices();
	public static native String[] getAvailablePlaybackDevices();
	
    public PlayerFactory(long ptr)
    {
        super(ptr);
    }
};
