package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.ObjectInputStream;

/**
 * Aggregates scoring statistics during alignment grouped by speaker.
 */
public class HypoAlignmentSpeakerStats extends HypoAlignmentStats {
	/**
	 * Wraps a native HypoAlignmentSpeakerStats object.
	 * @param cObject Native object reference.
	 */
	public HypoAlignmentSpeakerStats(long cObject) {super(cObject);}
	/**
	 * Create a HypoAlignmentSpeakerStats alignment statistics collector.
	 * @param defaultStats A HypoAlignmentStats to be used for any speaker without
     * their own stats collector. Can be a HypoAlignmentErrorStats or
     * HypoAlignmentConfidenceStats object
	 */
	public HypoAlignmentSpeakerStats(HypoAlignmentStats defaultStats) {
		// defaultStats is the template for any speaker without a collector of its own; it may be
		// an error or confidence collector.
		super(HypoAlignmentSpeakerStats_(defaultStats));
	}
	// cObject = new HypoAlignmentSpeakerStats(HypoAlignmentStats)
	public static native long HypoAlignmentSpeakerStats_(HypoAlignmentStats defaultStats);
	public static native HypoAlignmentSpeakerStats loadObject(ObjectInputStream in);
	/**
	 * Statistics across all speakers, unlike getStats(speaker), which covers one speaker.
	 */
	public native HypoAlignmentStats getCombinedStats();
	/**
	 * Gets the alignment stats object for the specified speaker.
	 * @param speaker A speaker ID code.
	 * @return An alignment collector for the given speaker.
	 */
	public native HypoAlignmentStats getStats(String speaker);
	/**
	 * Merges the provided alignment stats with this alignment stats, combining
	 * statistics for each speaker.
	 * @param stats Another alignment stats.
	 */
	@Override
	public native void merge(HypoAlignmentStats stats);
	@Override
	public native String toString();
}
