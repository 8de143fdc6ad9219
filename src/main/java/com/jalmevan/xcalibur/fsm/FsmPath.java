/*
 * Handle to a native path through an Fsm. Per-step accessors take a step index i, and size is
 * native as well. toString and the input vocabulary also come from the native side.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class FsmPath extends RefObject
{
  public FsmPath( long fsmP )
  {
    super( fsmP );
  }
  
  /**
   * Codes 0 to 4 for how an input token was matched; compare getInputTokenMatchType results
   * against these names rather than raw numbers.
   */
  public static final int INPUT_TOKEN_NULL         = 0;
  public static final int INPUT_TOKEN_MATCH        = 1;
  public static final int INPUT_TOKEN_INSERTION    = 2;
  public static final int INPUT_TOKEN_DELETION     = 3;
  public static final int INPUT_TOKEN_SUBSTITUTION = 4;
  public native int getInputLabel( int i );
  public native int getInputTokenMatchType( int i );
  public native Vocab getInputVocab();
  public native int getToState( int i );
  public native float getTransitionCost( int i );
  public native int size();
  public native String toString();
}
