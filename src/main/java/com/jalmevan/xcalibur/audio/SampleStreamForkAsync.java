/*
 * Native-handle wrapper whose static native fork turns one sample stream into an array of sample
 * streams, given numOut.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamForkAsync extends com.jalmevan.xcalibur.itf.RefObject {
	public SampleStreamForkAsync(long _xcPtr) { super(_xcPtr); }
	public static native com.talmezo.audio.ISampleStream[] fork(com.talmezo.audio.ISampleStream stream, int numOut);
}
