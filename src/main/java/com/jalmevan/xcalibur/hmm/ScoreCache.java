/*
 * Java side of a native per-frame score cache: feature data is added by frame, scores are
 * computed, and per-model scores and statistics are read back. Every member is native except the
 * two reset(int, ...) overloads.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.modeler.Modeler;

public class ScoreCache extends RefObject {
	public ScoreCache(long refCXX) {
		super(refCXX);
	}
	
	public native void      reset();

	public native HmmMap    getHmmMap();
	public native boolean   isRegistered(int modelIndex);
	
	public native void      clear();
	/**
	 * Only forwards to add with the same start frame and data; it calls neither the native reset()
	 * nor clear().
	 */
	public void reset(int startFrame, MatrixFloat mat) {
		add(startFrame, mat);
	}
	public void reset(int startFrame, FeatureFrame frame) {
		add(startFrame, frame);
	}
	
	public native void      add(int frame, MatrixFloat mat);
	public native void      add(int frame, FeatureFrame featureFrame);
	public native void      computeScores(int nC);
	
	public native int       getFrame();
	public native int       getFrameN();
	public native int       getSkipN();
	public native void      setSkipN(int nC);
	
	public native double    getSkipDist();
	public native void      setSkipDist(double dC);
	
	public native float     getMax();
	public native float     getMin();
	public native float     getMean();
	
	public native FeatureFrame getFeatureFrame(int frame);

	public native float     getScore(int model);
	public native int[]     models();

	/**
	 * Registration pairs with isRegistered, and registerAllModels covers every model in one call.
	 */
	public native void registerModel(int state);
	public native void registerAllModels(boolean skip);

	public native Modeler getModeler();
}
