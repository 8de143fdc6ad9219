package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.fsm.Fsm;

/**
 * Converts Lattice into the Finite State Machine.
 */

public class FsmLattice extends Fsm {

  /** Create native proxy object. */

  public FsmLattice(long proxy) {
    super(proxy);
  }

  /**
   * Creates and returns new Fsm object, converting the given
   * Lattice.
   */

  public FsmLattice(Lattice lattice, boolean putLabels) {
    // putLabels is passed unchanged to the native converter, and the resulting handle becomes this
    // Fsm.
    this(FsmLattice_(lattice, putLabels));
  }

  public static native long FsmLattice_(Lattice lattice, boolean putLabels);

}
