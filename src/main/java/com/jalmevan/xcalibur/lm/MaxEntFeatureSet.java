/*
 * Declares a feature set whose every operation is a native method: vocabulary and size queries,
 * activations computed for a context, per-feature weights, and accumulators filled from observed
 * and expected counts. Subclasses only supply the native object, as the long passed to the
 * constructor, which is forwarded unchanged to the RefObject superclass.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public abstract class MaxEntFeatureSet extends RefObject {

  public MaxEntFeatureSet(long pointer) {
    super(pointer);
  }

  public native Vocab getTargetVocab();
  public native Vocab getContextVocab();
  public native int   getSize();
  public native int   getMaxNumActiveFeatures();

  public native int addFeature();
  public native int[] getNonZeroActivationIndices();

  public native void resetActivations();
  public native void computeActivations(int[] context, int contextLength);
  public native float getActivation(int index);

  public native float getWeight(int index);
  public native void setWeight(int index, float value);
  public native void resetWeights();

  public native void   finalizeObs();
  public native void   createAccus();
  public native void   deleteAccus();
  public native void   clearAccus(boolean overwrite);
  public native void clearAccus();
  public native boolean hasAccus();

  public native void accuExp(float[] expTargetFeatures, int[] context, double numObs);
  public native void accuObs(int[] context, int target, double numObs);

}
