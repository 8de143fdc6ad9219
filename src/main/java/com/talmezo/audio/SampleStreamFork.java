/*
 * Native fork over one source sample stream: consumers are attached and detached as sample
 * streams, and startTransmission is a separate call.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public class SampleStreamFork extends RefObject
{
	public static native SampleStreamFork construct(ISampleStream source);
	public native ISampleStream attachConsumer();
	public native void detachConsumer(ISampleStream consumer);
	public native void startTransmission();

	public SampleStreamFork(long ptr)
    {
        super(ptr);
    }
}
