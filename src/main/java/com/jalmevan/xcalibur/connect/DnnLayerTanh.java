/*
 * Creates a layer of this type from a resource name, a weight matrix and a bias vector through the
 * static native factory, and hands the resulting handle to the DnnLayerLinear superclass. The
 * other constructor wraps an existing handle.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;

public class DnnLayerTanh extends DnnLayerLinear
{
  public DnnLayerTanh(long hThis)
  {
    super(hThis);
  }

  public DnnLayerTanh(String resourceName,
                      MatrixFloat weights,
                      VectorFloat bias)
  {
    super(DnnLayerTanh_(resourceName, weights, bias));
  }

  public static native long DnnLayerTanh_(String resourceName,
                                          MatrixFloat weights,
                                          VectorFloat bias);
}
