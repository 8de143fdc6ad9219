/*
 * Layer defined by a weight matrix and a bias vector. DnnLayerLinear_ creates the native peer from
 * the name, weights and biases, and the handle goes up through DnnLayer(long). getWeights and
 * getBiases read the weights and biases back.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;

public class DnnLayerLinear extends DnnLayer {

  public static native long DnnLayerLinear_ (String name,
                                             MatrixFloat weights,
                                             VectorFloat biases);


  public DnnLayerLinear (long layer) {
    super(layer);
  }


  public DnnLayerLinear (String name,
                         MatrixFloat weights,
                         VectorFloat biases) {
    super(DnnLayerLinear_(name, weights, biases));
  }

  public native VectorFloat getBiases ();


  public native MatrixFloat getWeights ();
}
