package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.fsm.Fsm;

/**
 * Converts CnfNet into the Finite State Machine.
 */

public class FsmCnfNet extends Fsm {

  /** Create native proxy object. */

  public FsmCnfNet(long proxy) {
    super(proxy);
  }

  /**
   * Creates and returns new Fsm object, converting the given
   * CnfNet.
   */

  public FsmCnfNet(CnfNet cnfNet) {
    // The CnfNet is passed to the native converter, and the resulting handle becomes this Fsm.
    this(FsmCnfNet_(cnfNet));
  }

  public static native long FsmCnfNet_(CnfNet cnfNet);

}
