/*
 * Java handle to a native builder that estimates LmNgram16 models of order n over a given vocab
 * from a CountsStream. Discounts, cutoffs and the zeroton fraction are set on the builder before a
 * build method is called. The static helpers interpolate two models with weight lambda, or prune
 * one model by a thresholds array in absolute or non-absolute mode.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

/**
 *  Builds LmNgram16 from counts.
 */
public class LmNgram16Builder extends RefObject
{
  /**
   * Creates reference of C++ object.
   */
  public LmNgram16Builder(long handle)
  {
    super(handle);
  }

  /**
   * Creates interface to external C++ object.
   */
  native static public long LmNgram16Builder_(Vocab v, int n);

  /**
   * Constructor for a given order n.
   */
  public LmNgram16Builder(Vocab vocab, int n){
    super(LmNgram16Builder_(vocab, n));
  }


  native static public LmNgram16 interpolateLms(LmNgram16 one, LmNgram16 two, float lambda);


  native static public LmNgram16 prune(LmNgram16 one, float[] thresholds, boolean absolute);


  native public LmNgram16 build(CountsStream cnts);

  native public LmNgram16 buildForNonIncrCounting(CountsStream cnts);

  native public LmNgram16 buildKneserNey(CountsStream cnts, String discounting_type);

  /**
   * These setters and getters pass whole arrays to and from the native builder.
   */
  native public void setDiscounts(float[] discounts);

  native public float[] getDiscounts();

  native public void setCutoff(int[] cutoff);

  native public int[] getCutoff();

  native public void setZerotonFraction(float zerotonFraction);

  native public float getZerotonFraction();

}
