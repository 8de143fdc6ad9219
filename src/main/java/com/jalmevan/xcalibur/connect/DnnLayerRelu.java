/*
 * Linear layer variant whose native peer is created by DnnLayerRelu_ from a name, weights and
 * biases. The handle passes unchanged through DnnLayerLinear(long), so the layer inherits
 * getWeights and getBiases.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;

public class DnnLayerRelu extends DnnLayerLinear {

  public static native long DnnLayerRelu_ (String name,
                                           MatrixFloat weights,
                                           VectorFloat biases);


  public DnnLayerRelu (long layer) {
    super(layer);
  }


  public DnnLayerRelu (String name,
                       MatrixFloat weights,
                       VectorFloat biases) {
    super(DnnLayerRelu_(name, weights, biases));
  }
}
