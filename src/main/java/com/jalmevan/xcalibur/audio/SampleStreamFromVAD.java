/*
 * Sample stream that can only be created around an existing native handle.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamFromVAD extends com.talmezo.audio.ISampleStream {
	public SampleStreamFromVAD(long _xcPtr) { super(_xcPtr); }
}
