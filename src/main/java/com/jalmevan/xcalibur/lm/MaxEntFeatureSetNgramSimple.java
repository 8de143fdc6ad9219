/*
 * Wraps a native feature set created from one vocabulary, a maximum order and a default cutoff,
 * with cutoffs set per order through native methods.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.word.Vocab;

public class MaxEntFeatureSetNgramSimple extends MaxEntFeatureSet {

  public static native long MaxEntFeatureSetNgramSimple_(Vocab vocab,
    int maxOrder, int defaultCutoff, boolean predictSos);

  public MaxEntFeatureSetNgramSimple(long pointer) {
    super(pointer);
  }

  /**
   * Passes true for predictSos, so this form behaves like the four-argument constructor called
   * with predictSos set to true.
   */
  public MaxEntFeatureSetNgramSimple(Vocab vocab, int maxOrder,
      int defaultCutoff) {
    super(MaxEntFeatureSetNgramSimple_(vocab, maxOrder, defaultCutoff, true));
  }

  public MaxEntFeatureSetNgramSimple(Vocab vocab, int maxOrder,
      int defaultCutoff, boolean predictSos) {
    super(MaxEntFeatureSetNgramSimple_(vocab, maxOrder, defaultCutoff,
      predictSos));
  }

  public native int getCutoff(int cutoff);
  public native void setCutoff(int order, int cutoff);

}
