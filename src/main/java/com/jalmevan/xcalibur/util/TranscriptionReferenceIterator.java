/*
 * Java view of a native iterator over transcription references, which can be adopted only by
 * handle. The IndexIterator methods report size and index and advance with next. The other
 * accessors read texts, speaker, channel, times, audio file name and an FSM graph.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.fsm.FsmGraph;

public class TranscriptionReferenceIterator extends com.jalmevan.xcalibur.itf.RefObject implements IndexIterator
{
	public TranscriptionReferenceIterator(long handle)
	{
		super(handle);
	}

	public final native boolean hasElements();
	public final native boolean isNull();
	public final native int getSize();
	public final native int getIndex();
	public final native boolean next();
	public native String getStmText();
	public native void setStmText(String text);
	public native String getJsgfText();
	public native String getSpeaker();
	public native String getChannel();
	public native float getStartTime();
	public native float getEndTime();
	public native String getAudioFileName();
	public native FsmGraph getFsm();
}
