package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.ObjectInputStream;

/**
 * Aggregates scoring statistics during alignment grouped by utterance label.
 */
public class HypoAlignmentLabelStats extends HypoAlignmentStats {
	public HypoAlignmentLabelStats(long cObject) {super(cObject);}
	/**
	 * Creates a HypoAlignmentLabelStats collector.
	 * @param defaultStats A HypoAlignmentStats to use if none are given for a particular
     * label type. Can be a HypoAlignmentErrorStats object,
	 * a HypoAlignmentConfidenceStats object, or a HypoAlignmentStatsWordFilter object.
	 */
	public HypoAlignmentLabelStats(HypoAlignmentStats defaultStats) {
		// The default collector is the template for any label without its own; it may be an error,
		// confidence or word-filter collector.
		super(HypoAlignmentLabelStats_(defaultStats));
	}
	// cObject = new HypoAlignmentLabelStats(HypoAlignmentStats)
	public static native long HypoAlignmentLabelStats_(HypoAlignmentStats defaultStats);
	public static native HypoAlignmentLabelStats loadObject(ObjectInputStream in);
	/**
	 * Statistics across all labels, unlike getStats(label), which covers one label.
	 */
	public native HypoAlignmentStats getCombinedStats();
	public native String[] getLabels();
	/**
	 * Gets the HypoAlignmentStats collector for the specified label.
	 * @param label An utterance label.
	 * @return The HypoAlignmentStats collector for label.
	 */
	public native HypoAlignmentStats getStats(String label);
	/**
	 * Merges the provided alignment stats with this alignment stats, combining
	 * statistics for each label.
	 * @param stats Another alignment stats.
	 */
	@Override
	public native void merge(HypoAlignmentStats stats);
	@Override
	public native String toString();
}
