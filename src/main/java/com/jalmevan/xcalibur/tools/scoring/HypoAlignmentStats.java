package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Aggregates statistics related to hypothesis alignment.<br>
 * <br>
 * The base class in the C++ header file is designed for programmer customization
 * via the addUtterance, addUtteranceStats, addUtteranceAlignmentWord,
 * finishUtterance, and toString functions. Don't be confused if you see more
 * virtual functions here, as inheritance is handled differently in C++ and Java.
 * This applies to all HypoAlignmentXXXStats (but not other C++ base classes).<br>
 */
public class HypoAlignmentStats extends RefObject {
	/**
	 * Wraps a native HypoAlignmentStats object.
	 * @param cObject Native object reference.
	 */
	public HypoAlignmentStats(long cObject) {
		super(cObject);
	}
	/**
	 * Creates a HypoAlignmentStats object from an alignment
	 * InputStream.
	 * @param in A stream containing alignment data.
	 * @return An HypoAlignmentStats object containing the results of the alignment.
	 */
	public static native HypoAlignmentStats loadObject(ObjectInputStream in);
	@Override
	public native HypoAlignmentStats clone();
	/**
	 * Folds another collector's statistics into this one; subclasses override it to merge per
	 * label, speaker or element.
	 */
	public native void merge(HypoAlignmentStats stats);
	public native void reset();
	/**
	 * Writes this collector to a stream in the form that loadObject reads back.
	 */
	public native void saveObject(ObjectOutputStream out);
	@Override
	public native String toString();
}
