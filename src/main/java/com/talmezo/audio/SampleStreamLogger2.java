/*
 * Native logger around a terminal sample stream that is not itself a stream. Its extract methods
 * and end time use long positions. Separate Samples variants, and getCurrentEndTimeInSamples, take
 * positions in samples.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public class SampleStreamLogger2 extends RefObject
{
	public SampleStreamLogger2(long ptr)
    {
        super(ptr);
    }
	public static native SampleStreamLogger2 construct( ISampleStream terminal);
	public native ISampleStream extract( long start, long end);
	public native ISampleStream extractAll( );
	public native long getCurrentEndTime();
	public native ISampleStream extractAfter( long start);
	
	public native int getCurrentEndTimeInSamples();
	public native ISampleStream extractSamplesAfter( long start);
	public native ISampleStream extractSamples( long start, long end);
}
