package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.inducer.InducerTree;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Accuracy measure built from an InducerTree and an attribute index.
 * DTLatticeAttribFrameArcAccuracy takes it as its accuObj.
 */
public class DTAccuracyMeasureSameAttrib extends RefObject {
  /** Create native proxy object. */

  public DTAccuracyMeasureSameAttrib(long proxy) {
    super(proxy);
  }

  /** Create an accuracy model such that two features are 'the same' if they
   * are both formed as instances of the same attribute. */

  public DTAccuracyMeasureSameAttrib(InducerTree inducerTree,
                                     int attrX) {
    // attrX is passed unchanged to the native factory together with the tree.
    this(DTAccuracyMeasureSameAttrib_(inducerTree, attrX));
  }

  public static native long DTAccuracyMeasureSameAttrib_(
      InducerTree inducerTree,
      int attrX);

}
