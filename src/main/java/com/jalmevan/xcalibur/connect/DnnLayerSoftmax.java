/*
 * Creates a layer of this type from a resource name, a weight matrix and a bias vector. It does so
 * by calling the static native factory and passing the returned handle to the DnnLayerLinear
 * superclass. The other constructor wraps a handle that already exists.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;

public class DnnLayerSoftmax extends DnnLayerLinear
{
  public DnnLayerSoftmax(long hThis)
  {
    super(hThis);
  }

  public DnnLayerSoftmax(String resourceName,
                         MatrixFloat weights,
                         VectorFloat bias)
  {
    // The native factory runs before the superclass constructor, so the handle exists as soon as
    // the object does.
    super(DnnLayerSoftmax_(resourceName, weights, bias));
  }

  public static native long DnnLayerSoftmax_(String resourceName,
                                             MatrixFloat weights,
                                             VectorFloat bias);
}
