/*
 * Wraps a native handle built from a GaussPool, an index, co and a method string, or adopts an
 * existing handle; combine passes a MixtureMap to native code.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.itf.RefObject;

public class GaussPMCLogNormal extends RefObject
{
  public GaussPMCLogNormal(long handle)
  {
    super(handle);
  }

  public GaussPMCLogNormal(GaussPool gaussPool, int index, double co, String method)
  {
    super(GaussPMCLogNormal_(gaussPool, index, co, method));
  }

  public native static long GaussPMCLogNormal_(GaussPool gaussPool, int index, double co, String method);

  public native void combine(MixtureMap mixtureMap);
}
