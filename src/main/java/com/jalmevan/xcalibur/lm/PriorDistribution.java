/*
 * Abstract native distribution that returns posteriors or log posteriors for a context;
 * MaxEntModel can hold one through setPriorDistribution.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public abstract class PriorDistribution extends RefObject {

  public PriorDistribution(long pointer) {
    super(pointer);
  }

  public native Vocab getTargetVocab();
  public native Vocab getContextVocab();
  public native float[] computePosteriors(int[] context);
  public native float[] computeLogPosteriors(int[] context);

}
