/*
 * Holds a native model that returns posteriors or log posteriors for a context, built from feature
 * sets added one at a time and read back by index, with an optional prior distribution. A model is
 * either created empty from context and target vocabularies or read from an object stream. The
 * file-based loadObject and saveObject open a stream on the file, delegate to the stream forms and
 * close it afterwards.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class MaxEntModel extends RefObject {

  public static native long MaxEntModel_(ObjectInputStream ostream,
    Vocab contextVocab, Vocab targetVocab);
  public static native long MaxEntModel_(Vocab contextVocab,
    Vocab targetVocab);

  public MaxEntModel(long pointer) {
    super(pointer);
  }

  public MaxEntModel(ObjectInputStream ostream, Vocab contextVocab,
      Vocab targetVocab) {
    super(MaxEntModel_(ostream, contextVocab, targetVocab));
  }

  /**
   * Uses the one vocabulary as both the context and the target vocabulary.
   */
  public MaxEntModel(Vocab vocab) {
    super(MaxEntModel_(vocab, vocab));
  }

  public MaxEntModel(Vocab contextVocab, Vocab targetVocab) {
    super(MaxEntModel_(contextVocab, targetVocab));
  }

  /**
   * The stream is closed in the finally block, so it is closed whether construction returns or
   * throws, and any exception still reaches the caller.
   */
  public static MaxEntModel loadObject(String filename, Vocab contextVocab,
      Vocab targetVocab) {
    ObjectInputStream ostream = new ObjectInputStream(
      new FileInputStream(filename));
    try {
      return new MaxEntModel(ostream, contextVocab, targetVocab);
    } finally {
      ostream.close();
    }
  }

  public native Vocab getTargetVocab();
  public native Vocab getContextVocab();

  public native int getNumFeatureSets();
  public native MaxEntFeatureSet getFeatureSet(int index);
  public native void addFeatureSet(MaxEntFeatureSet featureSet);

  public native float[] computePosteriors(int[] context);
  public native float[] computeLogPosteriors(int[] context);
  public native double evaluate(BinaryCountsStream cntStream,
    boolean verbose);

  public native boolean hasPriorDistribution();
  public native PriorDistribution getPriorDistribution();
  public native void setPriorDistribution(PriorDistribution priorDistribution);
  public native void removePriorDistribution();

  public native void saveObject(ObjectOutputStream ostream);

  /**
   * Mirrors loadObject: writes through the native stream overload and closes the stream even if
   * writing throws.
   */
  public void saveObject(String filename) {
    ObjectOutputStream ostream = new ObjectOutputStream(
      new FileOutputStream(filename));
    try {
      saveObject(ostream);
    } finally {
      ostream.close();
    }
  }

}
