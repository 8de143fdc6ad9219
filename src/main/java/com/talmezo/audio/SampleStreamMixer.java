/*
 * Sample stream built from a vector size and a start time, into which other streams are added with
 * on and off times.
 */
package com.talmezo.audio;

public class SampleStreamMixer extends ISampleStream
{
	public static native SampleStreamMixer construct(int vecSize, long startTime);
	public native void add(ISampleStream stream, int ontime, int offtime);
	public native void deactivateAtEndOfStream();
	public native int getCurrentTime();

	public SampleStreamMixer(long ptr)
    {
        super(ptr);
    }
}
