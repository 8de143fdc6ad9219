/*
 * SpeechModifier created from a single frame size, 512 by default; like the vocoder variant it
 * redeclares all four parent methods as native, so calls bind to this class's own native code.
 */
package com.jalmevan.xcalibur.audio;

public class SpeechModifierWSOLA extends com.jalmevan.xcalibur.audio.SpeechModifier {
	public SpeechModifierWSOLA(long _xcPtr) { super(_xcPtr); }
	public SpeechModifierWSOLA() { super(SpeechModifierWSOLA_(512)); }
	public SpeechModifierWSOLA(int frameSize) { super(SpeechModifierWSOLA_(frameSize)); }
	public static native long SpeechModifierWSOLA_(int frameSize);
	@Override
	public native long getCurrentInputTime();
	@Override
	public native long getCurrentOutputTime();
	@Override
	public native boolean process(float speed);
	@Override
	public native com.talmezo.audio.ISampleStream reset(com.talmezo.audio.ISampleStream t);
}
