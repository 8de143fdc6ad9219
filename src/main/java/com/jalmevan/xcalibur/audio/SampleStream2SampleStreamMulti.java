/*
 * Multi-stream over a native handle; the array constructor hands the streams to the static native
 * factory and passes the long it returns to the superclass.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStream2SampleStreamMulti extends com.talmezo.audio.ISampleStreamMulti {
	public SampleStream2SampleStreamMulti(long _xcPtr) { super(_xcPtr); }
	public SampleStream2SampleStreamMulti(com.talmezo.audio.ISampleStream[] streams) { super(SampleStream2SampleStreamMulti_(streams)); }
	public static native long SampleStream2SampleStreamMulti_(com.talmezo.audio.ISampleStream[] streams);
}
