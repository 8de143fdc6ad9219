/*
 * Static native entry points that copy labels, mark label words, long instances or long states,
 * and pad labels with leading and trailing silence. The class keeps a native reference through
 * RefObject, but every operation here is static.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;
import com.talmezo.recognition.IRecognizer;

public class LabelTools extends RefObject {
	
	public LabelTools(long refCXX) {
		super(refCXX);
	}

	/**
	 * The longer overload also takes an attribute name and the destination and source frame rates.
	 */
	static public native void copyLabel(
		LabelIterator src, LabelMap dest_label_map, String attribute_name, int destFrameRate, int srcFrameRate);
	static public native void copyLabel(
			LabelIterator src, LabelMap dest_label_map);
	
	static public native void markLabelWord(LabelItemIterator refIt, String marker);
	static public native int markLongInstances(
			LabelIterator label_it, String marker, DurModelMap durModelMap, float max_ave_duration);
	static public native int markLongStates(
			LabelIterator label_it, String marker, float max_percentile, IRecognizer ir);
	static public native int markLongStates(
			LabelIterator label_it, String marker, int max_sec, Dict dict);
	static public native int markLongStates(
			LabelIterator label_it, String marker, int max_sec, Vocab vocab);
	
	static public native void padLabel(LabelIterator refIt, LabelMap sourceMap, int leadingSilence, int trailingSilence, String attrib, int imin, int imax);
	/**
	 * Same as the padLabel above it, plus a trailing precedingDrop value.
	 */
	static public native void padLabel(LabelIterator refIt, LabelMap sourceMap, int leadingSilence, int trailingSilence, String attrib, int imin, int imax, float precedingDrop);
}
