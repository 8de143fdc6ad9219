package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Parameterless accuracy measure. DTLatticeModelFrameArcAccuracy takes it as its accuObj.
 */
public class DTAccuracyMeasureSameModel extends RefObject {
  /** Create native proxy object. */

  public DTAccuracyMeasureSameModel(long proxy) {
    super(proxy);
  }

  /** Create an accuracy model such that two features are considered 'the same'
   * only if they are formed as instances of the same model parameter */

  public DTAccuracyMeasureSameModel() {
    this(DTAccuracyMeasureSameModel_());
  }

  public static native long DTAccuracyMeasureSameModel_();

}
