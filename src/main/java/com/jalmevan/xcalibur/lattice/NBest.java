/*
 * Native n-best list built from a Lattice, with or without an Fsm, using the weights lmScale, wip,
 * durWeight, ubmWeight and loopPenalty and the count nBest. getSize and getHypo read the Hypo
 * entries back.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.itf.RefObject;

public class NBest extends RefObject {
 public static native long NBest_(Lattice lattice, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, int nBest, boolean furtherPrune);
 /**
  * Overloads without furtherPrune pass true, so it stays true unless the caller picks the longer
  * form and passes false.
  */
 public NBest(Lattice lattice, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, int nBest) { super(NBest_(lattice, lmScale, wip, durWeight, ubmWeight, loopPenalty, nBest, true)); }
 public NBest(Lattice lattice, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, int nBest, boolean furtherPrune) { super(NBest_(lattice, lmScale, wip, durWeight, ubmWeight, loopPenalty, nBest, furtherPrune)); }
 public static native long NBest_(Lattice lattice, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, int nBest, boolean furtherPrune);
 public NBest(Lattice lattice, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, int nBest) { super(NBest_(lattice, fsm, lmScale, wip, durWeight, ubmWeight, loopPenalty, nBest, true)); }
 public NBest(Lattice lattice, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, int nBest, boolean furtherPrune) { super(NBest_(lattice, fsm, lmScale, wip, durWeight, ubmWeight, loopPenalty, nBest, furtherPrune)); }
 public native int getSize();
 /**
  * Index i runs over the entries counted by getSize.
  */
 public native Hypo getHypo(int i);
 public NBest(long id) { super(id); }
};
