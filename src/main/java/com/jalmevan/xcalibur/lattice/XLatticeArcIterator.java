/*
 * Native cursor over XLattice arcs, stepped through the IndexIterator members. It gives each arc's
 * frame span, score, cost, penalty, log posterior, word, filler and punctuation flags, and left
 * and right node indices.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

public class XLatticeArcIterator extends RefObject implements IndexIterator {
 public native int getFromX();
 public native int getToX();
 public native float getScore();
 public native float getCost();
 public native String getWord();
 public native int getWordX();
 public native float getPenalty();
 public native float getLogPost();
 public native int getLeftNodeX();
 public native int getRightNodeX();
 public native XLattice getXLattice();
 public final native int getSize();
 public native void reset();
 public final native int getIndex();
 /**
  * Both node getters resolve the arc's node index through the owning XLattice's getNodeIterator,
  * going through getXLattice on every call.
  */
 public XLatticeNodeIterator getLeftNode() { return this.getXLattice().getNodeIterator(this.getLeftNodeX()); }
 public XLatticeNodeIterator getRightNode() { return this.getXLattice().getNodeIterator(this.getRightNodeX()); }
 public final native boolean hasElements();
 public final native boolean next();
 public final native boolean isNull();
 public native boolean isFiller();
 public native boolean isAutoPunct();
 public native String toString();
 public XLatticeArcIterator(long id) { super(id); }
};
