package com.talmezo.recognition;

public class IConfidenceGraphIterator extends IGraphIterator {
	public IConfidenceGraphIterator(long addr) {
		super(addr);
	}
	public native String    getArcSpokenForm();
	public native String    getArcWrittenForm();
	public native float     getArcConfidence();
    /**
     * Overridden with this class's own native, so confidence-graph arcs report emptiness from here
     * rather than from IGraphIterator.
     */
    @Override
    public native boolean isArcEmpty();
    /**
     * These times are int milliseconds, while ResultToken reports its times as long.
     */
    public native int       getArcStartTime();  // start time of arc in milliseconds, relative to start of audio input
    public native int       getArcEndTime();    // end time of arc in milliseconds, relative to start of audio input
}
