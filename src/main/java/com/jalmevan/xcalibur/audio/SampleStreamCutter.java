/*
 * Sample stream over a native handle, made by the static native construct from a source stream,
 * seekT and length.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamCutter extends com.talmezo.audio.ISampleStream {
	public SampleStreamCutter(long _xcPtr) { super(_xcPtr); }
	public static native SampleStreamCutter construct(com.talmezo.audio.ISampleStream stream, int seekT, int length);
}
