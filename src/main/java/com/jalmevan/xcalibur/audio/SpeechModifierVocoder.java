/*
 * SpeechModifier created from a frame size and frame offset, 512 and 64 by default; all four
 * parent methods are redeclared native here, so each call reaches this class's own native entry
 * point rather than the parent's.
 */
package com.jalmevan.xcalibur.audio;

public class SpeechModifierVocoder extends com.jalmevan.xcalibur.audio.SpeechModifier {
	public SpeechModifierVocoder(long _xcPtr) { super(_xcPtr); }
	public SpeechModifierVocoder() { super(SpeechModifierVocoder_(512, 64)); }
	public SpeechModifierVocoder(int frameSize, int frameOffset) { super(SpeechModifierVocoder_(frameSize, frameOffset)); }
	public static native long SpeechModifierVocoder_(int frameSize, int frameOffset);
	@Override
	public native long getCurrentInputTime();
	@Override
	public native long getCurrentOutputTime();
	@Override
	public native boolean process(float speed);
	@Override
	public native com.talmezo.audio.ISampleStream reset(com.talmezo.audio.ISampleStream t);
}
