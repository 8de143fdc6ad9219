/*
 * Common type for the two speech modifiers that follow: it reports current input and output times,
 * runs process at a given speed, and takes a sample stream in reset, returning one.
 */
package com.jalmevan.xcalibur.audio;

public class SpeechModifier extends com.jalmevan.xcalibur.itf.RefObject {
	public SpeechModifier(long _xcPtr) { super(_xcPtr); }
	public native long getCurrentInputTime();
	public native long getCurrentOutputTime();
	public native boolean process(float speed);
	public native com.talmezo.audio.ISampleStream reset(com.talmezo.audio.ISampleStream t);
}
