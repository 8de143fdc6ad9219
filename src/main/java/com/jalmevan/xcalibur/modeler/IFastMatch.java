/*
 * Wraps a native handle supplied by the caller; no constructor here creates one, and every other
 * member is a native declaration.
 */
package com.jalmevan.xcalibur.modeler;

public class IFastMatch extends com.jalmevan.xcalibur.itf.RefObject
{
public IFastMatch(long ptr) {super(ptr);}
public native float getFastMatchScore(int wordIndex);
public native boolean getFlooring();
public native int getLookAheadN();
public native boolean isContextDependent();
public native void process(com.jalmevan.xcalibur.feature.FeatureFrame frame, int index);
public native void reset();
public native void saveObject(com.jalmevan.xcalibur.base.ObjectOutputStream out);
public native void setFlooring(boolean flooring);
public native void setLookAheadN(int n);
public native void setScoreCache(com.jalmevan.xcalibur.hmm.ScoreCache scoreCache, int scoreCacheIndex);
}
