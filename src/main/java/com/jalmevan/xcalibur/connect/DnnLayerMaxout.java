/*
 * Linear layer with a pool size. DnnLayerMaxout_ alone creates the peer from the name, weights,
 * biases and poolSize. The handle passes through DnnLayerLinear(long) and DnnLayer(long), so
 * DnnLayerLinear_ is not called. getPoolSize reads the pool size back.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;

public class DnnLayerMaxout extends DnnLayerLinear {

  public static native long DnnLayerMaxout_ (String name,
                                             MatrixFloat weights,
                                             VectorFloat biases,
                                             int poolSize);


  public DnnLayerMaxout (long layer) {
    super(layer);
  }


  public DnnLayerMaxout (String name,
                         MatrixFloat weights,
                         VectorFloat biases,
                         int poolSize) {
    super(DnnLayerMaxout_(name, weights, biases, poolSize));
  }


  public native int getPoolSize ();
}
