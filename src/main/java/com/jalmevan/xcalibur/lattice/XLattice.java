/*
 * Native word lattice for rescoring and hypothesis extraction. It is made from a Lattice with
 * lmScale, wip, durWeight, ubmWeight and loopPenalty; optionally through an Fsm with a relative
 * beam width, nBest and a start state; from another XLattice; from a Hypo and Dict; or from a
 * stream with a Dict. Once built it can be pruned, merged, have multiwords added, collapsed or
 * expanded, and compute posteriors and likelihoods. Best hypotheses, matches and paths come out
 * either with no weights given or with weights passed per call. Nodes are reached by index through
 * getNodeIterator, which the arc cursors use for their end nodes.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lm.LmMultiwordMap;

public class XLattice extends RefObject {
 public static native long XLattice_(Lattice lattice, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, boolean furtherPrune);
 public XLattice(Lattice lattice, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, boolean furtherPrune) { super(XLattice_(lattice, lmScale, wip, durWeight, ubmWeight, loopPenalty, furtherPrune)); }
 /**
  * Short form passes true for furtherPrune.
  */
 public XLattice(Lattice lattice, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty) { super(XLattice_(lattice, lmScale, wip, durWeight, ubmWeight, loopPenalty, true)); }
 public static native long XLattice_(Lattice lattice, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, double relBeamWidth, int nBest, boolean furtherPrune, long initialState);
 /**
  * Passes true for furtherPrune and fsm.initial() as the start state. fsm.initial() runs in Java
  * before the native call, so a null fsm throws NullPointerException here.
  */
 public XLattice(Lattice lattice, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, double relBeamWidth, int nBest) { super(XLattice_(lattice, fsm, lmScale, wip, durWeight, ubmWeight, loopPenalty, relBeamWidth, nBest, true, fsm.initial())); }
 public XLattice(Lattice lattice, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, double relBeamWidth, int nBest, boolean furtherPrune, long initialState) { super(XLattice_(lattice, fsm, lmScale, wip, durWeight, ubmWeight, loopPenalty, relBeamWidth, nBest, furtherPrune, initialState)); }
 public static native long XLattice_(Lattice lattice, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, double relBeamWidth, int nBest, boolean furtherPrune, long initialState, float amBeamFactor);
 public XLattice(Lattice lattice, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, double relBeamWidth, int nBest, boolean furtherPrune, long initialState, float amBeamFactor) { super(XLattice_(lattice, fsm, lmScale, wip, durWeight, ubmWeight, loopPenalty, relBeamWidth, nBest, furtherPrune, initialState, amBeamFactor)); }
 public static native long XLattice_(XLattice source, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, double relBeamWidth, int nBest, boolean furtherPrune, long initialState, float amBeamFactor);
 /**
  * Builds from an existing XLattice instead of a Lattice, with the same parameter list as the
  * amBeamFactor form above.
  */
 public XLattice(XLattice source, Fsm fsm, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty, double relBeamWidth, int nBest, boolean furtherPrune, long initialState, float amBeamFactor) { super(XLattice_(source, fsm, lmScale, wip, durWeight, ubmWeight, loopPenalty, relBeamWidth, nBest, furtherPrune, initialState, amBeamFactor)); }
 public static native long XLattice_(Hypo hypo, Dict dict, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty);
 public XLattice(Hypo hypo, Dict dict, double lmScale, double wip, double durWeight, double ubmWeight, double loopPenalty) { super(XLattice_(hypo, dict, lmScale, wip, durWeight, ubmWeight, loopPenalty)); }
 public static native long XLattice_(ObjectInputStream objIS, Dict dict);
 public XLattice(ObjectInputStream objIS, Dict dict) { super(XLattice_(objIS, dict)); }
 /**
  * addMultiWords takes a minimum frequency, while collapseMultiwords and expandMultiwords work
  * from a caller-supplied LmMultiwordMap.
  */
 public native void addMultiWords(int minFreq);
 public native void collapseMultiwords(LmMultiwordMap multiwords);
 public native void expandMultiwords(LmMultiwordMap multiwords);
 public native Dict getDict();
 public native int getNodeN();
 public native int getArcN();
 public native int getFrameN();
 public native int prune(double relBeamWidth);
 public native int setHypoConfidences(Hypo hypo);
 public native void computePosteriors(double lmScale);
 public native double calcLikelihood(float divisor);
 public native double getLikelihood();
 public native float posteriorOfNthArc(int i, float oscale, float bgPost);
 /**
  * The no-argument bestHypo, bestMatch and bestPath each have a twin below that takes lmScale,
  * wip, durWeight and ubmWeight per call; loopPenalty is not among those per-call weights.
  */
 public native Hypo bestHypo();
 public native Hypo bestMatch(String transcript);
 public native int[] bestPath();
 public native void merge(XLattice source, boolean furtherPrune);
 /**
  * Writes the lattice in Graphviz form to the writer; the overload with from and to takes two int
  * bounds.
  */
 public native void toGraphvizFormat(IWriter iw);
 public native void toGraphvizFormat(IWriter iw, int from, int to);
 public native void saveObject(ObjectOutputStream objOS);
 public native void markAsFiller(String word);
 public native Hypo bestHypo(double lmScale, double wip, double durWeight, double ubmWeight);
 public native Hypo bestMatch(String transcript, double lmScale, double wip, double durWeight, double ubmWeight);
 public native int[] bestPath(double lmScale, double wip, double durWeight, double ubmWeight);
 /**
  * Node lookup by index; XLatticeArcIterator.getLeftNode and getRightNode call this with the arc's
  * node indices.
  */
 public native XLatticeNodeIterator getNodeIterator(int index);
 public XLattice(long id) { super(id); }
};
