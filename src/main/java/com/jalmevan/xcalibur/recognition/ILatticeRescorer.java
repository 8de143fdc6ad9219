/*
 * Thin Java handle over a native lattice rescorer. rescore takes a lattice, scaling and penalty
 * factors and a bestPath flag, and returns a Hypo. The context methods set or clear the left and
 * right index context.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.lattice.Lattice;

public class ILatticeRescorer extends RefObject {
  
  public ILatticeRescorer(long address) {
    super(address);
  }
  
  public native Hypo rescore(Lattice lattice, float afactor, 
      float lmweight, float apenality, float lmpenality, 
      float fillerPenality, boolean bestPath);
  
  public native Lattice getLastRescoredLattice(); 
  
  public native void resetContext();
  
  public native void setContext(int[] leftContextIndices, int[] rightContextIndices);
}
