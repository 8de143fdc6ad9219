/*
 * Native cutter built from a Lattice, a maximum duration and a cut penalty; nextSegment hands back
 * Lattice objects and isFinished is its boolean end test.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.itf.RefObject;

public class LatticeCutterLR extends RefObject {
 public static native long LatticeCutterLR_(Lattice lattice, int maxDuration, int cutPenalty);
 public LatticeCutterLR(Lattice lattice, int maxDuration, int cutPenalty) { super(LatticeCutterLR_(lattice, maxDuration, cutPenalty)); }
 public native boolean isFinished();
 public native Lattice nextSegment();
 public LatticeCutterLR(long id) { super(id); }
};
