/*
 * Native distributor created by construct. consume and getCompleteStream hand out sample streams,
 * isProducing reports its state, and rePosition takes a float position in milliseconds.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public class SampleStreamDistributor extends RefObject
{
	public static native SampleStreamDistributor construct();
	public native ISampleStream consume();
	public native ISampleStream getCompleteStream();
	public native boolean isProducing();
	public native void suspend();
	
	public native void rePosition(float msec);
	
	public SampleStreamDistributor(long ptr)
    {
        super(ptr);
    }
}
