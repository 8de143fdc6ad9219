/*
 * Input stream, not a sample stream, over a native handle; the static native resample builds it
 * from a sample stream and speexQuality.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamSpeexResampler extends com.jalmevan.xcalibur.base.IInputStream {
	public SampleStreamSpeexResampler(long _xcPtr) { super(_xcPtr); }
	public static native SampleStreamSpeexResampler resample(com.talmezo.audio.ISampleStream stream, int speexQuality);

}
