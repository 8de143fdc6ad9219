/*
 * Wraps a native error-statistics collector: both constructors pass a native handle to the
 * superclass, and every getter, merge and toString call runs in native code against that handle.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.ObjectInputStream;

/**
 * Aggregates calculated error rate statistics during alignment.
 */
public class HypoAlignmentErrorStats extends HypoAlignmentStats {
	/**
	 * Allocates a new native collector through the static factory below and hands its handle to
	 * the superclass.
	 */
	public HypoAlignmentErrorStats() {super(HypoAlignmentErrorStats_());}
	public HypoAlignmentErrorStats(long cObject) {super(cObject);}
	// cObject = new HypoAlignmentErrorStats()
	public static native long HypoAlignmentErrorStats_();
	public static native HypoAlignmentErrorStats loadObject(ObjectInputStream in);
	public native int getCorrectUtteranceN();
	public native int getDelN();
	public native int getInsN();
	public native int getMatchN();
	public native int getMergeN();
	public native int getRefN();
	public native int getSplitN();
	public native int getSubN();
	public native int getUtteranceN();
	@Override
	public native void merge(HypoAlignmentStats stats);
	@Override
	public native String toString();
}
