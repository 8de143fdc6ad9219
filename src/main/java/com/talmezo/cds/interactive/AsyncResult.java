/*
 * A recognition result whose data lives behind native accessors: alternatives, configuration and
 * result ids, session id, result audio and its length, a partial flag, an audio id and a start
 * time. shallowCopy and scrubResult each return an AsyncResult.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.pinvoke.Pinvoke;
import com.talmezo.audio.ISampleStream;

/**
 * A result received from the recognizer.
 * 
 * 
 */
public class AsyncResult extends RefObject {

	public AsyncResult(long ptr) {
		super(ptr);
	}

	public native static long AsyncResult_();

	public AsyncResult() {
		super(AsyncResult_());
	}

	public native AsyncResultAlternative[] getResultAlternatives();

	public native void setConfigurationId(int configurationId);

	public native int getConfigurationId();

	public native void setResultId(int resultId);

	public native int getResultId();

	public native String getSessionId();

	public native void setSessionId(String sessionId);

	public native ISampleStream getResultAudio();

	public native int getResultAudioLength();

	public native void setResultAudioLength(int LengthInMS);

	/**
	 * isPartialResult and getAudioId have no setters, unlike the ids and the start time.
	 */
	public native boolean isPartialResult();

	public native int getAudioId();

	public native long getStartTime();

	public native void setStartTime(long startTime);

	public native AsyncResult shallowCopy();

	public native AsyncResult scrubResult();

	@Override
	public native String toString();

	@Pinvoke(ignore = true)
	public native SegmentResult getSegmentResult();
}
