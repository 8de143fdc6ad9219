package com.jalmevan.xcalibur.modeler;

/**
 * Native GaussPool of diagonal Gaussians; GaussAccuPoolDiag accumulates for it.
 */
public class GaussPoolDiag extends GaussPool
{
  public GaussPoolDiag(long handle)
  {
    super(handle);
  }
}
