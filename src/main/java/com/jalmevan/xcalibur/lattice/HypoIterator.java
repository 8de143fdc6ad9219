package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/** Iterate over words of the given hypothesis */
public class HypoIterator extends RefObject
    implements IndexIterator {
  /** Create native proxy object. */
  public HypoIterator(long ptr) { super(ptr); }

  /** Returns index of current word in the hypothesis. */
  @Override
  public final native int getIndex();
  /** Returns number of words in the associated Hypo object. */
  @Override
  public final native int getSize();
  /** Returns if iterator contains any elements. */
  @Override
  public final native boolean hasElements();
  /** Returns true if HypoIterator is null. */
  @Override
  public final native boolean isNull();
  /** Navigates through hypothesis word list. */
  @Override
  public final native boolean next();
  /** Returns text representation of the current word. */
  @Override
  public native String toString();
  /** Sets index to the current hypothesis word. */
  public final native int setIndex(int idx);


  /** Returns back pointer to the associated hypothesis object. */
  public native Hypo getHypo();
  /** Returns position of the given word in the target Dict object. */
  public native int getWordIndex();
  /** Returns word text string. */
  public native String getWord();
  /** Returns start x-coordinate for the given word. */
  public native int getFrom();
  /** Returns final x-coordinate for the given word. */
  public native int getTo();
  /** Returns score assigned during decoder search stage. */
  public native double getScore();
  /** Returns cost assigned during decoder search stage. */
  public native double getCost();
  /** Returns confidence score assigned to word. */
  public native float getConfidence();
  /** Returns decoder (FSM object) state corresponding to this word. */
  public native long getState();
  /** Checks if this word was added by the auto-punct module. */
  public native boolean isAutoPunct();
  /** Returns if word is the filler word. */
  public native boolean isFiller();

  /** Returns size of the Hypo word confidence features. */
  public native int getConfidenceFeatureSize(int featureNumber);
  /** Returns confidence feature given the index number of feature */
  public native float getConfidenceFeature(int featureNumber, int typeNumber);
  /** Sets corresponding state from the given FSM associated with hypothesis. */
  public native void setState(long state);
  /** Sets confidence score for the corresponding word. */
  public native void setConfidence(float confidence);
}
