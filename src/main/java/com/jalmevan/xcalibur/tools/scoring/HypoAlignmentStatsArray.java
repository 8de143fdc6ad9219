package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.ObjectInputStream;

/**
 * The HypoAlignmentStatsArray class extends the base class HypoAlignmentStats,
 * acting as a designated array for these alignment statistics collectors. It
 * provides functions to add and to access contained collectors.
 */
public class HypoAlignmentStatsArray extends HypoAlignmentStats {
	/**
	 * Creates an empty HypoAlignmentStatsArray object.
	 */
	public HypoAlignmentStatsArray() {super(HypoAlignmentStatsArray_());}
	public HypoAlignmentStatsArray(long cObject) {super(cObject);}
	/**
	 * Creates a HypoAlignmentStatsArray object from the supplied HypoAlignmentStats objects.
	 * @param stats A list of HypoAlignmentStats objects.
	 */
	public HypoAlignmentStatsArray(HypoAlignmentStats ... stats) {
		// Starts from a newly allocated native array and adds collectors in argument order.
		super(HypoAlignmentStatsArray_());
		// With no arguments, Java picks the no-argument constructor rather than this varargs one.
		for (HypoAlignmentStats s: stats) {add(s);}
	}
	// cObject = new HypoAlignmentStatsArray()
	public static native long HypoAlignmentStatsArray_();
	public static native HypoAlignmentStatsArray loadObject(ObjectInputStream in);
    /**
     * Adds an HypoAlignmentStats object to the Array.
     * @param stats An HypoAlignmentStats object.
     */
	public native void add(HypoAlignmentStats stats);
	public native HypoAlignmentStats get(int index);
	@Override
	public native void merge(HypoAlignmentStats stats);
	public native int size();
	@Override
	public native String toString();
}
