package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Native HMM built from per-state model indices and a topology.
 */
public class Hmm extends RefObject {

   /**
    * specialized constructor for transferring of responsibility to C++
    * 
    * @param handle
    *           to C++ object
    */
   public Hmm(long handle) {
      super(handle);
   }

   /**
    * stateN holds one model index per state, read back through getModel(i).
    */
   public static native Hmm construct(int[] stateN, Topo topo);

   public native int getModel(int i);

   public native Topo getTopo();

   public native int getStateN(); // total number of states

}
