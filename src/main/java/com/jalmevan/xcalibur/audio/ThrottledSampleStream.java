/*
 * Sample stream built from a source stream and a playingSpeed double, whose stream queries
 * (available, frame rate, start time, activity and frame skipping) are redeclared native,
 * alongside native close, flushBuffer and a startRecording and stopRecording pair in which
 * stopRecording returns an int.
 */
package com.jalmevan.xcalibur.audio;

public class ThrottledSampleStream extends com.talmezo.audio.ISampleStream {
	public ThrottledSampleStream(long _xcPtr) { super(_xcPtr); }
	public ThrottledSampleStream(com.talmezo.audio.ISampleStream stream, double playingSpeed) { super(ThrottledSampleStream_(stream, playingSpeed)); }
	public static native long ThrottledSampleStream_(com.talmezo.audio.ISampleStream stream, double playingSpeed);
	@Override
	public native int available();
	public native void close();
	public native void flushBuffer(boolean immediate);
	@Override
	public native int getFrameRate();
	@Override
	public native long getStartTime();
	@Override
	public native boolean isActive();
	@Override
	public native int skipFrames(int number);
	public native void startRecording();
	public native int stopRecording();
}
