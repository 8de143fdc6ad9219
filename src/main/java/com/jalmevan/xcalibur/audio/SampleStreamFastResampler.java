/*
 * Sample stream over a native handle, reachable two ways: the constructor wraps the handle from
 * the static factory, while the static construct returns its result typed only as ISampleStream.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamFastResampler extends com.talmezo.audio.ISampleStream {
	public SampleStreamFastResampler(long _xcPtr) { super(_xcPtr); }
	public SampleStreamFastResampler(com.talmezo.audio.ISampleStream stream, int frameRate) { super(SampleStreamFastResampler_(stream, frameRate)); }
	public static native long SampleStreamFastResampler_(com.talmezo.audio.ISampleStream stream, int frameRate);
	public static native com.talmezo.audio.ISampleStream construct(com.talmezo.audio.ISampleStream stream, int frameRate);
}
