/*
 * Input stream over a native handle, made by construct from another input stream plus a sample
 * rate, a window size and a comments int, with writeToFile taking a file name and returning a
 * boolean.
 */
package com.jalmevan.xcalibur.audio;

public class SpeexInputStream2OggSpeexInputStream extends com.jalmevan.xcalibur.base.IInputStream {
	public SpeexInputStream2OggSpeexInputStream(long _xcPtr) { super(_xcPtr); }
	public static native SpeexInputStream2OggSpeexInputStream construct(com.jalmevan.xcalibur.base.IInputStream stream, int sampleRate, int windowSize, int comments);
	public native boolean writeToFile(String filename);
}
