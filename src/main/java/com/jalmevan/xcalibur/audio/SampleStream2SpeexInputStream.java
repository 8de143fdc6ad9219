/*
 * Input stream over a native handle, either wrapped as given or created by passing a sample
 * stream, quality and bit depth to the static native factory, whose returned long becomes the
 * handle.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStream2SpeexInputStream extends com.jalmevan.xcalibur.base.IInputStream {
	public SampleStream2SpeexInputStream(long _xcPtr) { super(_xcPtr); }
	public SampleStream2SpeexInputStream(com.talmezo.audio.ISampleStream stream, int quality, int bitdepth) { super(SampleStream2SpeexInputStream_(stream, quality,  bitdepth)); }
	public static native long SampleStream2SpeexInputStream_(com.talmezo.audio.ISampleStream stream, int quality, int bitdepth);
}
