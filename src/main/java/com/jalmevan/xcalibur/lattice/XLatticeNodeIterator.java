/*
 * Native cursor over XLattice nodes, stepped through the IndexIterator members, that gives a
 * node's frame index and cursors over its successor and predecessor arcs. Together with
 * XLatticeArcIterator.getLeftNode and getRightNode it lets callers walk the graph both ways.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

public class XLatticeNodeIterator extends RefObject implements IndexIterator {
 public native int getFrameX();
 public final native int getSize();
 public native void reset();
 public final native int getIndex();
 public native XLattice getXLattice();
 public native XLatticeArcIterator getSuccArcIterator();
 public native XLatticeArcIterator getPredArcIterator();
 public final native boolean hasElements();
 public final native boolean next();
 public final native boolean isNull();
 public native String toString();
 public XLatticeNodeIterator(long id) { super(id); }
};
