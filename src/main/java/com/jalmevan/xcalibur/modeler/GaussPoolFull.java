package com.jalmevan.xcalibur.modeler;

/**
 * Native GaussPool of full covariance Gaussians; GaussAccuPoolFull accumulates for it.
 */
public class GaussPoolFull extends GaussPool
{
  public GaussPoolFull(long handle)
  {
    super(handle);
  }
}
