package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Base type for arc-accuracy objects. DTLattice.calcArcAccuracy accepts any subclass of it.
 */
public class DTLatticeArcAccuracy extends RefObject {
  /** Create native proxy object. */

  public DTLatticeArcAccuracy(long proxy) {
    super(proxy);
  }

  /** Create an object for DTLattice arc accuracies. */

  public DTLatticeArcAccuracy(DTLattice lattice) {
    // Takes only the lattice. The subclasses add the accuracy measure and threshold.
    this(DTLatticeArcAccuracy_(lattice));
  }

  public static native long DTLatticeArcAccuracy_(DTLattice lattice);
}
