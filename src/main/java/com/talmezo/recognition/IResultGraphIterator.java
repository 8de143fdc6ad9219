package com.talmezo.recognition;

public class IResultGraphIterator extends IGraphIterator {
	public IResultGraphIterator(long addr) {
		super(addr);
	}

	public native float getArcAcousticScore();
	public native String    getArcSpokenForm();
	public native float getArcFsmScore();

	/**
	 * Time in milliseconds from the start of audio input at the state the iterator stands on.
	 */
	public native int       getStateTime(); // time at the given state relative to start of audio input

}
