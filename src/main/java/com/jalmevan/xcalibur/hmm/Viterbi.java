/*
 * Holds a handle to a native decoder constructed from HMM state indices, a symbol array, an HmmMap
 * and a memory limit. Its beam width, processing, backtrace and best-score calls all act on that
 * handle.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.itf.RefObject;

public class Viterbi extends RefObject {

  public Viterbi(long handle_) {
    super(handle_);
  }
  
  public static native long Viterbi_(int[] hmmStates,
      int[] symbols,
      HmmMap hmmMap,
      int maxEstimationMemory);
  
  public Viterbi(int[] hmmStates,
      int[] symbols,
      HmmMap hmmMap,
      int maxEstimationMemory) {
    super(Viterbi_(hmmStates, symbols, hmmMap, maxEstimationMemory));
  }

  public native void process(int minStateDuration, ScoreCache scoreCache);

  public native HmmSet getHmmSet();

  public native float backtrace(int numLabels, Label label);
  
  public native void setBeamWidth(float v);
  
  public native float getBestScore();

}
