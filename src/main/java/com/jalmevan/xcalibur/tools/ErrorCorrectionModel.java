/*
 * Native model that transforms token sequences and aligns them, tuned by beam, cost,
 * language-model, window and alternative-count settings exposed as getter and setter pairs.
 * Instances are read from an ObjectInputStream through the native factory and written with the
 * native saveObject. The String overloads wrap these calls with file streams: they open the file,
 * delegate, and then close and dispose the streams in finally blocks, so the streams are released
 * whether the native call returns or throws.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lm.LanguageModel;
import com.jalmevan.xcalibur.word.Vocab;

public class ErrorCorrectionModel extends RefObject {
  public ErrorCorrectionModel(long handle) { super(handle); }
  public ErrorCorrectionModel(ObjectInputStream ois) { super(ErrorCorrectionModel_(ois)); }
  
  public native TokenSequenceAlignment align(TokenSequence huttMain, TokenSequence inDome);
  public native void applyRegexStopList(String[] regexStopList);
  public native TokenSequence correctRepetitiveSegments(TokenSequence sequence);
  public native int getBeamWidth();
  public native float getCostBeam();
  public native float getDefaultIdentityCost();
  public native float getEpsilonPenalty();
  public native LanguageModel getLm();
  public native float getLmPenalty();
  public native float getLmWeight();
  public native int getMaxAlternatives();
  public native int getMaxMappingLength();
  public native String getPairSeparator();
  public native Vocab getPairedVocab();
  public native boolean getPropagateIdentity();
  public native RepetitiveSegments getRepetitiveSegments();
  public native String getSequenceSeparator();
  public native Vocab getSourceVocab();
  public native Vocab getTargetVocab();
  public native int getTokenSequenceVersion();
  public native int getWindowN();
  public native boolean isFastAlign();
  public native TokenSequenceAlignment realign(TokenSequenceAlignment sequenceAlignment);
  public native void saveObject(ObjectOutputStream oos);
  public native void setBeamWidth(int beamWidth);
  public native void setCostBeam(float costBeam);
  public native void setDefaultIdentityCost(float defaultIdentityCost);
  public native void setEpsilonPenalty(float epsilonPenalty);
  public native void setFastAlign(boolean fastAlign);
  public native void setLm(LanguageModel lm);
  public native void setLmPenalty(float lmPenalty);
  public native void setLmWeight(float lmWeight);
  public native void setMaxAlternatives(int maxAlternatives);
  public native void setMaxMappingLength(int maxMappingLength);
  public native void setNonIdentityUnigramCost(float nonIdentityUnigramCost);
  public native void setPropagateIdentity(boolean state);
  public native void setRepetitiveSegments(RepetitiveSegments re);
  public native void setWindowN(int windowN);
  public native TokenSequence transform(TokenSequence sequence);
  public native TokenSequenceAlignment transformAndAlign(TokenSequence sequence);
  
  
  // Class member functions

  public static native TokenSequenceAlignment propagateIdentity(TokenSequenceAlignment sequenceAlignment, int[] identityTokens);

  public static native long ErrorCorrectionModel_(ObjectInputStream ois);

  /**
   * Same as the constructor that takes a stream; the stream stays open and remains the caller's to
   * close.
   */
  public static ErrorCorrectionModel loadObject(ObjectInputStream ois)
  {
    return new ErrorCorrectionModel(ois);
  }

  // saveObject (void)String ecmFn
  public void saveObject(String ecmFn)
  {
    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(ecmFn));
    try
    {
      // Delegates to the native overload; close and dispose still run if it throws, and the
      // exception then propagates.
      saveObject(oos);
    }
    finally
    {
      oos.close();
      oos.dispose();
    }
  }

  // loadObject(ErrorCorrectionModel)String ecmFn
  public static ErrorCorrectionModel loadObject(String ecmFn) {
    // The file stream is kept in its own variable so it can be disposed after the object stream
    // wrapping it has been closed and disposed.
    FileInputStream fis = new FileInputStream(ecmFn);
    ObjectInputStream ois = new ObjectInputStream(fis);
    ErrorCorrectionModel ecm;
    try {
      // If loading throws, the finally block still releases the streams and the exception
      // propagates, so ecm is returned only after a successful assignment.
      ecm = ErrorCorrectionModel.loadObject(ois);
    } finally {
      ois.close();
      ois.dispose();
      fis.dispose();
    }
    return ecm;
  }
}
