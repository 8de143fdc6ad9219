/*
 * Sample stream fed from Java arrays through a native object created from a buffer size and a
 * start value; the three write methods each take the shorts of buffer between writePosition and
 * writeEnd, and only writeNonBlocking returns a result.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamBuffer extends com.talmezo.audio.ISampleStream {
	public SampleStreamBuffer(long _xcPtr) { super(_xcPtr); }
	public SampleStreamBuffer(int bufferN, long start) { super(SampleStreamBuffer_(bufferN, start)); }
	public static native long SampleStreamBuffer_(int bufferN, long start);
	public native void deactivate();
	public native void setBufferSize(int bufferN);
	public native void writeBlocking(short[] buffer, int writePosition, int writeEnd);
	public native int writeNonBlocking(short[] buffer, int writePosition, int writeEnd);
	public native void writeResizing(short[] buffer, int writePosition, int writeEnd);
}
