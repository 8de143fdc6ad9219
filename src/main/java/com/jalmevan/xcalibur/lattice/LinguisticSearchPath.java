/*
 * Read-only native view of one path found by a linguistic search: its confidence, id, size, from
 * and to indices, and its text rendered against an Fsm or a Vocab.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class LinguisticSearchPath extends RefObject {
 public native float getConfidence();
 public native String getId();
 public native int getSize();
 public native int getFromX();
 public native int getToX();
 public native String getFsmHypo(Fsm fsm);
 public native String toString(Vocab vocab);
 public LinguisticSearchPath(long id) { super(id); }
};
