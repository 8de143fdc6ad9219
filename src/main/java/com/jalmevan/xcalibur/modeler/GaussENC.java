/*
 * Wraps a native handle created from a GaussPool, an index, the value co and a method string, or
 * adopts an existing handle; combine hands a MixtureMap to native code.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.itf.RefObject;

public class GaussENC extends RefObject
{
  public GaussENC(long handle)
  {
    super(handle);
  }

  public GaussENC(GaussPool gaussPool, int index, double co, String method)
  {
    super(GaussENC_(gaussPool, index, co, method));
  }

  public native static long GaussENC_(GaussPool gaussPool, int index, double co, String method);

  public native void combine(MixtureMap mixtureMap);
}
