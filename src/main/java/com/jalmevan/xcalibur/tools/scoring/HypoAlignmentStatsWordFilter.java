package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.ObjectInputStream;

/**
 * Filters words by certain criteria before passing them to a different HypoAlignmentStats
 * aggregator. Allows, for example, error statistics to be calculated only for words
 * or phrases that match certain criteria.
 */
public class HypoAlignmentStatsWordFilter extends HypoAlignmentStats {
	public HypoAlignmentStatsWordFilter(long cObject) {super(cObject);}
	/**
	 * The wrapped collector receives only words that pass the filter; words to filter on are
	 * registered through addWord, addHypoWord or addRefWord.
	 */
	public HypoAlignmentStatsWordFilter(HypoAlignmentStats stats) {
		super(HypoAlignmentStatsWordFilter_(stats));
	}
	// cObject = new HypoAlignmentStatsWordFilter(HypoAlignmentStats)
	public static native long HypoAlignmentStatsWordFilter_(HypoAlignmentStats stats);
	public static native HypoAlignmentStatsWordFilter loadObject(ObjectInputStream in);
	public native void addHypoWord(String word);
	public native void addRefWord(String word);
	public native void addWord(String word);
	public native HypoAlignmentStats getStats();
	@Override
	public native void merge(HypoAlignmentStats stats);
	@Override
	public native String toString();
}
