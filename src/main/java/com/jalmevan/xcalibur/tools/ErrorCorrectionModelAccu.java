/*
 * Native accumulator that gathers statistics from token sequences and alignments over given source
 * and target vocabulary sizes, optionally with explicit pair and sequence separators, and produces
 * an ErrorCorrectionModel through generateModel. clear restarts it with new sizes and separators,
 * while smooth and setRegexStopList act on the accumulated state. repetitiveSegments extracts a
 * RepetitiveSegments set bounded by segment length and occurrence limits. The String overloads of
 * load and save wrap the native stream forms in file streams that are closed in finally blocks.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class ErrorCorrectionModelAccu extends RefObject {
  /**
   * This constructor and the four-argument one call separate native factories, so separators that
   * are not given are left to the native side.
   */
  public ErrorCorrectionModelAccu(int sourceVocabSize, int targetVocabSize) { super(ErrorCorrectionModelAccu_(sourceVocabSize, targetVocabSize)); }
  public ErrorCorrectionModelAccu(int sourceVocabSize, int targetVocabSize, String  pairSeparator, String  sequenceSeparator) { super(ErrorCorrectionModelAccu_(sourceVocabSize, targetVocabSize, pairSeparator, sequenceSeparator)); }
  public ErrorCorrectionModelAccu(long handle) { super(handle); }
  public ErrorCorrectionModelAccu(ObjectInputStream ois) { super(ErrorCorrectionModelAccu_(ois)); }
  
  public native void accu(TokenSequence sequence);
  public native void accu(TokenSequenceAlignment alignment);
  public native void clear(int sourceVocabSize, int targetVocabSize);
  public native void clear(int sourceVocabSize, int targetVocabSize, String  pairSeparator, String  sequenceSeparator);
  public native ErrorCorrectionModel generateModel(int factor);
  public native String getPairSeparator();
  public native Vocab getPairedVocab();
  public native String getSequenceSeparator();
  public native Vocab getSourceVocab();
  public native Vocab getTargetVocab();
  public native RepetitiveSegments repetitiveSegments(int minSegmentLength, int maxSegmentLength, int minOccurrences, boolean equalLength, boolean whiteSpace, boolean unique);
  public native void saveObject(ObjectOutputStream oos);
  public native void setRegexStopList(String[] regexStopList);
  public native void smooth(int aprioriFactor);
  
  
  // Class member functions

  public static native long ErrorCorrectionModelAccu_(int sourceVocabSize, int targetVocabSize);
  public static native long ErrorCorrectionModelAccu_(int sourceVocabSize, int targetVocabSize, String  pairSeparator, String  sequenceSeparator);
  public static native long ErrorCorrectionModelAccu_(ObjectInputStream ois);

  public static ErrorCorrectionModelAccu loadObject(String ecmaFn) {
    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(ecmaFn));
    ErrorCorrectionModelAccu ecma;
    try {
      // If reading fails, the stream is still closed in finally and the exception propagates, so
      // no partly built accumulator is returned.
      ecma = new ErrorCorrectionModelAccu(ois);
    } finally {
      ois.close();
    }
    return ecma;
  }

  //saveObject(void)String ecmaFn
  public void saveObject(String ecmaFn)
  {
    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(ecmaFn));
    try
    {
      saveObject(oos);
    }
    finally
    {
      oos.close();
    }
  }
}
