/*
 * Sample stream made by passing an input stream to the static native factory and wrapping the
 * handle it returns.
 */
package com.jalmevan.xcalibur.audio;

public class SpeexInputStream2SampleStream extends com.talmezo.audio.ISampleStream {
	public SpeexInputStream2SampleStream(long _xcPtr) { super(_xcPtr); }
	public SpeexInputStream2SampleStream(com.jalmevan.xcalibur.base.IInputStream stream) { super(SpeexInputStream2SampleStream_(stream)); }
	public static native long SpeexInputStream2SampleStream_(com.jalmevan.xcalibur.base.IInputStream stream);
}
