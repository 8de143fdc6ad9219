/*
 * Recurrent layer whose native object is created from a name, two matrices and two vectors.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;

public class RnnLayerLstm extends RnnLayer {
  public RnnLayerLstm(long handle) {
    super(handle);
  }

  public RnnLayerLstm(String name,
                   MatrixFloat weightA,
                   VectorFloat reversePosteriorA,
                   VectorFloat initLinear,
                   MatrixFloat recurrentA) {

    // All five arguments go to the native factory in this order, and the returned handle becomes
    // the layer's state.
    super(RnnLayerLstm_(name, weightA, reversePosteriorA, initLinear, recurrentA));
  }

  static public native long RnnLayerLstm_(String name,
                                   MatrixFloat weightA,
                                   VectorFloat reversePosteriorA,
                                   VectorFloat initLinear,
                                   MatrixFloat recurrentA);
}
