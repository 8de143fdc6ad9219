/*
 * Native cursor over a lattice's nodes, stepped through the IndexIterator members, that reports
 * each node's frame, state, instance number and cost and lets the cost be changed.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

public class LatticeNodeIterator extends RefObject implements IndexIterator {
 public native int getNodeIndex();
 public native int getFrame();
 public native long getState();
 public native int getInst();
 public native void setCost(float value);
 public native float getCost();
 public final native int getSize();
 public native Lattice getLattice();
 public final native boolean hasElements();
 public final native boolean next();
 public final native boolean isNull();
 public native void reset();
 /**
  * Gives the arc cursor for the current node, and LatticeArcIterator.toNode leads back to a node
  * cursor, so callers can walk node to arc to node.
  */
 public native LatticeArcIterator arcs();
 public final native int getIndex();
 public LatticeNodeIterator(long id) { super(id); }
};
