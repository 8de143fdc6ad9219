package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Hypothesis data structures are used to store recognition hypotheses.
 * Recognition hypothesis is defined as sequence of Word structures.
 */

public class Hypo extends RefObject {

  /** Create native proxy object. */

  public Hypo(long proxy) {
    // Wraps an existing native handle.
    super(proxy);
  }

  /**
   * Creates and returns new Hypo object from the
   * ObjectInputStream.
   */

  public Hypo(ObjectInputStream istr, Dict dict) {
    // The stream must be positioned at a serialized Hypo, such as one written by
    // saveObject(ObjectOutputStream).
    this(Hypo_(istr, dict));
  }

  /** Creates and returns new Hypo object.
   */

  public Hypo(Dict dict) {
    // Creates a hypothesis bound to dict. Words are added afterwards through put().
    this(Hypo_(dict));
  }

  public static native long Hypo_(ObjectInputStream istr, Dict dict);

  public static native long Hypo_(Dict dict);

  /**
   * Creates and returns new Hypo by loading binary
   * representation of the Hypo from the given
   * file and using given Dict.
   */

  public static Hypo loadObject(String filename, Dict dict) {
    // The stream is opened here and owned by this method.
    ObjectInputStream istr = new ObjectInputStream(new FileInputStream(
        filename));
    Hypo hyp;
    try {
      hyp = new Hypo(istr, dict);
    } finally {
      // Closed only once construction ends or fails, because the native reader consumes the
      // stream inside the constructor.
      istr.close();
    }
    return hyp;
  }

  /** Returns index iterator to begin of the list of Words. */

  public final native HypoIterator begin();

  /** Calculate cost-weighted sum of word scores. */

  public native double getCost();

  /** Get the associated Dict object. */

  public native Dict getDict();

  /** Returns the final cost value. */

  public native double getFinalCost();

  /** Returns recognition hypothesis string. */

  public String getHypoString() {
    StringBuffer hypoStr = new StringBuffer();
    // hasElements() ends the loop, and the boolean that next() returns is not used.
    for (HypoIterator hi = begin(); hi.hasElements(); hi.next()) {
      // Every word is followed by one space, so words "a" and "b" give "a b " with a trailing
      // space. No words give an empty string.
      hypoStr.append(hi.getWord() + " ");
    }
    return new String(hypoStr);
  }

  /**
   * Returns recognition hypothesis string. Excludes words starting
   * with the given symbol.
   */

  public String getHypoString(String badSymbol) {
    StringBuffer hypoStr = new StringBuffer();
    for (HypoIterator hi = begin(); hi.hasElements(); hi.next()) {
      String word = hi.getWord();
      // A plain prefix test, so badSymbol must not be null. Kept words are joined just as in
      // getHypoString().
      if (!word.startsWith(badSymbol)) {
        hypoStr.append(word + " ");
      }
    }
    return new String(hypoStr);
  }

  /**
   * Calculate score-weighted sum of all recognition cost and
   * score values.
   */

  public native double getScore();

  /** Returns number of words in the hypothesis. */

  public final native int getSize();

  /**
   * Calculate total score of the given hypothesis.
   */

  public native double getTotalScore();

  /** Test if hypothesis is complete. */

  public native boolean isComplete();

  /**
   * Updates hypothesis. This function adds new recognition word
   * to the hypothesis.
   */

  public native void put(int wordIdx, boolean complete, int startX,
                         int finalX, float score, float cost, long state,
                         float confidence);

  /** Saves the Hypo object to ObjectOutputStream. */

  public native void saveObject(ObjectOutputStream ostr);

  /**
   * Saves the Hypo object to given file. Specified file format is
   * binary, not ASCII.
   */

  public void saveObject(String filename) {
    // The stream is opened here and owned by this method.
    ObjectOutputStream ostr = new ObjectOutputStream(new FileOutputStream(
        filename));
    try {
      saveObject(ostr);
    } finally {
      // Closed once the native save has finished with the stream.
      ostr.close();
    }
  }

  /** Mark whether given hypothesis is complete. */

  public native void setComplete(boolean isComplete);

  /** Sets the final cost value. */

  public native void setFinalCost(float value);

}
