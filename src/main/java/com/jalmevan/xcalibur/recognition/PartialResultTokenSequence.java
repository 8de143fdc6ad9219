package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.recognition.ResultToken;

/**
 * The class represents internal aspects of the partial result which
 * are not clear to the end user, except for isPartial() and getTokens().
 * In the latter case the user needs to know that the tokens start with
 * getFinalizedTokenN() fixed tokens, followed by the variable.
 */
public class PartialResultTokenSequence extends RefObject {

  /**
   * Wraps an existing native sequence at the given address.
   */
  public PartialResultTokenSequence(long addr) {
    super(addr);
  }

  public native static PartialResultTokenSequence construct(ResultToken[] tokens, int finalizedTokenN, boolean isPartial);

  public native ResultToken[] getTokens();

  /**
   * The first getFinalizedTokenN() entries of getTokens() are fixed. For example, 5 tokens with 3
   * finalized leave 2 variable ones.
   */
  public native int getFinalizedTokenN();

  public native boolean isPartial();

  public native void set(ResultToken[] tokens, int finalizedTokenN, boolean isPartial);

  public native void append(PartialResultTokenSequence ts);

  public native PartialResultTokenSequence subseq(int start, int length);

  public native boolean startsWith(PartialResultTokenSequence ts);

  public native ResultToken[] getLeftContext();

  public native void setLeftContext(ResultToken[] leftContext);

  public native PartialResultTokenSequence copy();

  /**
   * This overloads rather than overrides equals(Object), so which method runs depends on the
   * static type of the argument.
   */
  public native boolean equals(PartialResultTokenSequence p);

  public native String toString();

  /**
   * Does not include embracing <PartialResultTokenSequence> element and left_context
   */
  public native String toXmlString();
}
