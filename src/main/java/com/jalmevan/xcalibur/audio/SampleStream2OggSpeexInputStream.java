/*
 * Input stream over a native handle, built by the static native construct from a sample stream, a
 * quality and a bit depth.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStream2OggSpeexInputStream extends com.jalmevan.xcalibur.base.IInputStream {
	public SampleStream2OggSpeexInputStream(long _xcPtr) { super(_xcPtr); }
	public static native SampleStream2OggSpeexInputStream construct(com.talmezo.audio.ISampleStream stream, int quality, int bitdepth);
}
