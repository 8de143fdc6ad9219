/*
 * Sample stream over a native handle; the static native selectChannels builds one from a source
 * stream and a char array of selected channels.
 */
package com.jalmevan.xcalibur.audio;

public class SampleStreamChannelSelector extends com.talmezo.audio.ISampleStream {
	public SampleStreamChannelSelector(long _xcPtr) { super(_xcPtr); }
	public static native SampleStreamChannelSelector selectChannels(com.talmezo.audio.ISampleStream stream, char[] selectedChannels);
}
