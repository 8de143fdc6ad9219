/*
 * Wraps a native feature set created from one vocabulary and a maximum order; cutoffs are read and
 * set per order, and initModelStructure takes a binary counts stream.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.word.Vocab;

public class MaxEntFeatureSetNgram extends MaxEntFeatureSet {

  public static native long MaxEntFeatureSetNgram_(Vocab vocab,
    int maxOrder);

  public MaxEntFeatureSetNgram(long pointer) {
    super(pointer);
  }

  public MaxEntFeatureSetNgram(Vocab vocab, int maxOrder) {
    super(MaxEntFeatureSetNgram_(vocab, maxOrder));
  }

  public native int getCutoff(int order);
  public native void initModelStructure(BinaryCountsStream countsStream);
  public native void setCutoff(int order, int cutoff);

}
