/*
 * A native text replacement rule that maps source text to target text, with a note and a hidden
 * flag. IUserSettings adds, removes and looks up rules of this type by source or target text.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/* Represents a text replacement rule.

    @ingroup Cds */
public class ReplacementRule extends RefObject {
  public ReplacementRule(long ptr) {
    super(ptr);
  }

    public ReplacementRule(String sourceText, String targetText) {
        super(ReplacementRule_(sourceText, targetText));
    }

    public native String getSourceText();
    public native void setSourceText(String sourceText);
    public native String getTargetText();
    public native void setTargetText(String targetText);
    public native String getNote();
    public native void setNote(String note);
    public native boolean getHidden();
    public native void setHidden(boolean hidden);

    /**
     * Native factory used by the two-string constructor; it returns the pointer to the new rule.
     */
    public static native long ReplacementRule_(String sourceText, String targetText);
}
