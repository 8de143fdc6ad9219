/*
 * Sample stream over a native handle, built from a source stream, a frame rate and low and high
 * doubles; the constructor wraps the handle from the static factory, whereas resample returns a
 * plain ISampleStream from the same arguments.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamResampler extends com.talmezo.audio.ISampleStream {
	public SampleStreamResampler(long _xcPtr) { super(_xcPtr); }
	public SampleStreamResampler(com.talmezo.audio.ISampleStream stream, int frameRate, double low, double high) { super(SampleStreamResampler_(stream, frameRate, low, high)); }
	public static native long SampleStreamResampler_(com.talmezo.audio.ISampleStream stream, int frameRate, double low, double high);
	public static native com.talmezo.audio.ISampleStream resample(com.talmezo.audio.ISampleStream stream, int frameRate, double low, double high);
}
