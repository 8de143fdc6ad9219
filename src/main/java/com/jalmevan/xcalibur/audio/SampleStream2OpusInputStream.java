/*
 * Input stream over a native handle, built by the static native construct from a sample stream, a
 * long bitrate and the use_dtx flag.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStream2OpusInputStream extends com.jalmevan.xcalibur.base.IInputStream {
	public SampleStream2OpusInputStream(long _xcPtr) { super(_xcPtr); }
	public static native SampleStream2OpusInputStream construct(com.talmezo.audio.ISampleStream stream, long bitrate, boolean use_dtx);
}
