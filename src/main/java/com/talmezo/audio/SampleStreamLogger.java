/*
 * Sample stream built around a terminal stream that can also extract a range, everything, or
 * everything after a start, using int positions and an int end time.
 */
package com.talmezo.audio;

public class SampleStreamLogger extends ISampleStream
{
	public SampleStreamLogger(long ptr)
    {
        super(ptr);
    }
	public static native SampleStreamLogger construct( ISampleStream terminal);
	public native ISampleStream extract( int start, int end);
	public native ISampleStream extractAll( );
	public native int getCurrentEndTime();
	public native ISampleStream extractAfter( int start);
	public native ISampleStream getISampleStream();
}
