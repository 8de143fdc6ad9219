/*
 * A native segment running from a start sample position and frame index to an end position and
 * frame index, with an optional short label. The getters read those values back natively.
 * ModelSegmenterBic.getSegment returns segments of this type, and setSegmentation accepts an array
 * of them.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.itf.RefObject;

public class ModelSegment extends RefObject {

	public ModelSegment(long cppPtr) {
		super(cppPtr);
	}
	
	public ModelSegment(long startSamplePos,int startFrameIndex,long endSamplePos,int endFrameIndex){
		this(ModelSegment_(startSamplePos,startFrameIndex,endSamplePos,endFrameIndex));
	}
	
	/**
	 * The labelled form calls its own native factory; the four-argument form passes no label.
	 */
	public ModelSegment(long startSamplePos,int startFrameIndex,long endSamplePos,int endFrame,short label){
		this(ModelSegment_(startSamplePos,startFrameIndex,endSamplePos,endFrame,label));
	}

	// native methods
	public static native long ModelSegment_(long startSamplePos, int startFrame,
			long endSamplePos, int endFrame);

	public static native long ModelSegment_(long startSamplePos, int startFrame,
			long endSamplePos, int endFrame, short label);

	public native int getEndFrame();

	public native long getEndTime();

	public native short getLabel();

	public native int getStartFrame();

	public native long getStartTime();

	@Override
	public native String toString();
}
