/*
 * Builds native arc-accuracy objects for a DTLattice, with DTAccuracyMeasureSameAttrib deciding
 * when two features count as the same. Each public constructor passes its arguments unchanged to a
 * static native factory and chains to the proxy constructor with the returned handle. The Java
 * object keeps no state of its own. As a DTLatticeArcAccuracy, the result can be given to
 * DTLattice.calcArcAccuracy.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.hmm.LabelFilter;
import com.jalmevan.xcalibur.hmm.LabelIterator;

public class DTLatticeAttribFrameArcAccuracy
    extends DTLatticeArcAccuracy {
  /** Create native proxy object. */

  public DTLatticeAttribFrameArcAccuracy(long proxy) {
    // The handle reaches RefObject through DTLatticeArcAccuracy, which only forwards it.
    super(proxy);
  }

  /** Create an object for DTLattice arc accuracies. */

  public DTLatticeAttribFrameArcAccuracy(DTAccuracyMeasureSameAttrib accuObj,
                                         DTLattice lattice,
                                         float accuThreshold,
                                         boolean includeDeletedArc) {
    // The native factory runs before any constructor body, so an exception from it leaves no
    // half-built Java object.
    this(DTLatticeAttribFrameArcAccuracy_(accuObj, lattice, accuThreshold,
        includeDeletedArc));
  }

  public static native long DTLatticeAttribFrameArcAccuracy_(
      DTAccuracyMeasureSameAttrib accuObj,
      DTLattice lattice,
      float accuThreshold,
      boolean includeDeletedArc);

  /** Create an object for DTLattice arc accuracies for specific model. */

  public DTLatticeAttribFrameArcAccuracy(DTAccuracyMeasureSameAttrib accuObj,
                                         DTLattice otherModelLattice,
                                         LabelIterator modelLabelIterator,
                                         LabelFilter otherModelFilter,
                                         float accuThreshold,
                                         boolean includeDeletedArc) {
    // This overload also takes the model's label iterator and the filter for other models, the
    // same types DTLattice.markArcUseFlag accepts.
    this(DTLatticeAttribFrameArcAccuracy_(accuObj, otherModelLattice,
        modelLabelIterator, otherModelFilter,
        accuThreshold, includeDeletedArc));
  }

  public static native long DTLatticeAttribFrameArcAccuracy_(
      DTAccuracyMeasureSameAttrib accuObj, DTLattice otherModelLattice,
      LabelIterator modelLabelIterator,
      LabelFilter otherModelFilter,
      float accuThreshold, boolean includeDeletedArc);

}
