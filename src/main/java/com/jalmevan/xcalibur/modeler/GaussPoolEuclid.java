package com.jalmevan.xcalibur.modeler;

/**
 * Native GaussPool of Euclidean-distance Gaussians; GaussAccuPoolEuclid accumulates for it.
 */
public class GaussPoolEuclid extends GaussPool
{
  public GaussPoolEuclid(long handle)
  {
    super(handle);
  }
}
