/*
 * Adds a constructor that obtains the native object from the static factory MaxEntFeatureSetClf_,
 * passing both vocabularies, the order, an initial feature count and a default cutoff, plus native
 * get and set for a single cutoff.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.word.Vocab;

public class MaxEntFeatureSetClf extends MaxEntFeatureSet {

  public static native long MaxEntFeatureSetClf_(Vocab targetVocab,
    Vocab contextVocab, int order, int initNumFeatures, int defaultCutoff);

  public MaxEntFeatureSetClf(long pointer) {
    super(pointer);
  }

  public MaxEntFeatureSetClf(Vocab targetVocab,
      Vocab contextVocab, int order, int initNumFeatures, int defaultCutoff) {
    super(MaxEntFeatureSetClf_(targetVocab, contextVocab, order,
      initNumFeatures, defaultCutoff));
  }

  public native int getCutoff();
  public native void setCutoff(int cutoff);

}
