/*
 * Static native helpers that each add one kind of field, identified by id, to the IAsyncRecognizer
 * passed as peer.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public final class AsyncRecognizerTools extends RefObject
{
  public AsyncRecognizerTools(long ptr)
  {
    super(ptr);
  }
  
  public native static void addInterpretedDictationField(IAsyncRecognizer peer, String id, boolean suspendOnResult,
      String domain, String grammarId, String fieldId);
  
  public native static void addPronunciationField(IAsyncRecognizer peer, String id, boolean suspendOnResult,
      String grammarId);

  public native static void addReadAlongField(IAsyncRecognizer peer, String id,
      boolean suspendOnResult, String text, int spokenCount, float score);

  public native static void addSpellingField(IAsyncRecognizer peer, String id, boolean suspendOnResult, String fieldId);

  public native static void addTextSelectionField(IAsyncRecognizer peer, String id, boolean suspendOnResult,
      String grammarId, String initialAlternative, float score);

  /**
   * Here suspendOnResult comes after formFieldDef, one place later than in the other five adders,
   * and the float is named strictnessThreshold rather than score.
   */
  public native static void addFormFillingField(IAsyncRecognizer peer, String id, FormFieldDef formFieldDef,
      boolean suspendOnResult, float strictnessThreshold);  
}
