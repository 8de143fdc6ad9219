/*
 * Native-handle wrapper sized by a sample buffer count, 1024 when the no-argument constructor is
 * used; reset takes a sample stream and returns one, and process and processAll each take a float
 * speed.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamWarped extends com.jalmevan.xcalibur.itf.RefObject {
	public SampleStreamWarped(long _xcPtr) { super(_xcPtr); }
	public SampleStreamWarped() { super(SampleStreamWarped_(1024)); }
	public SampleStreamWarped(int bufferSamples) { super(SampleStreamWarped_(bufferSamples)); }
	public static native long SampleStreamWarped_(int bufferSamples);
	public native boolean process(float speed);
	public native void processAll(float speed);
	public native com.talmezo.audio.ISampleStream reset(com.talmezo.audio.ISampleStream t);
}
