package com.jalmevan.xcalibur.modeler;

/**
 * Native GaussPool of radial Gaussians; GaussAccuPoolRad accumulates for it.
 */
public class GaussPoolRad extends GaussPool
{
  public GaussPoolRad(long handle)
  {
    super(handle);
  }
}
