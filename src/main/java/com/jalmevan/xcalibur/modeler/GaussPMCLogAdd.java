/*
 * Wraps a native handle made from a GaussPool, an index, co and a method string, or adopts an
 * existing one; combine is a native call taking a MixtureMap.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.itf.RefObject;

public class GaussPMCLogAdd extends RefObject
{
  public GaussPMCLogAdd(long handle)
  {
    super(handle);
  }

  public GaussPMCLogAdd(GaussPool gaussPool, int index, double co, String method)
  {
    super(GaussPMCLogAdd_(gaussPool, index, co, method));
  }

  public native static long GaussPMCLogAdd_(GaussPool gaussPool, int index, double co, String method);

  public native void combine(MixtureMap mixtureMap);
}
