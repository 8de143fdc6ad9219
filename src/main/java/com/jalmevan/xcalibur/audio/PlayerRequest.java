/*
 * Native playback request around one ISampleStream, with an ID and the stream readable back.
 * Jukebox.play returns these, and cancel and waitUntilFinished take them.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;

public class PlayerRequest extends RefObject {

	public static native long PlayerRequest_(ISampleStream sampleStream);

	public native long getRequestID();

	public native ISampleStream getSampleStream();

	public PlayerRequest(long nativeObj) {
		super(nativeObj);
	}

	public PlayerRequest(ISampleStream iSampleStream) {
		super(PlayerRequest_(iSampleStream));
	}
}
