/*
 * Java face of a native lattice arc cursor. All members except toNode are native calls on the
 * object whose id goes to RefObject, and the IndexIterator members let callers step over arcs.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

public class LatticeArcIterator extends RefObject implements IndexIterator {
 public final native int getIndex();
 public native int getTo();
 public final native int getSize();
 public native String getWord();
 public native int getWordIndex();
 public native boolean isFiller();
 public native void setFiller(boolean value);
 public native void setCost(float value);
 public native float getCost();
 public native void setScore(float value);
 public native float getScore();
 public native Lattice getLattice();
 public final native boolean hasElements();
 public final native boolean next();
 public final native boolean isNull();
 public native void reset();
 public native boolean isAutoPunct();
 public LatticeArcIterator(long id) { super(id); }
 /**
  * Reads the arc's destination index with getTo and asks the owning Lattice, from getLattice, for
  * the node cursor at that index.
  */
 public LatticeNodeIterator toNode() { int toNode = this.getTo(); return this.getLattice().nodes(toNode); }
};
