/*
 * Segments an ISampleStream natively. segment and cluster each return an int, after which
 * getSegmentN and getSegment read the result as ModelSegment objects. setSegmentation takes a list
 * of segments to use instead.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;

public class ModelSegmenterBic extends RefObject {

	public ModelSegmenterBic(long cppPtr) {
		super(cppPtr);
	}

	public ModelSegmenterBic(ISampleStream in) {
		this(ModelSegmenterBic_(in));
	}

	// native methods
	public static native long ModelSegmenterBic_(ISampleStream in);

	public native int cluster(float maxCost, int numSeg);

	public native int getFrameRate();

	public native ModelSegment getSegment(int index);

	public native int getSegmentN();

	/**
	 * Passes numSeg 0 and leaves maxCost unset.
	 */
	public int segment() {
		return segment(0);
	}

	public native int segment(int numSeg);

	public native int segment(int numSeg, float maxCost);

	public native void setSegmentation(ModelSegment[] segList);

	@Override
	public native String toString();
}
