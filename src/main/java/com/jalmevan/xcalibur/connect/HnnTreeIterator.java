/*
 * Wraps a native handle made by HnnTreeIterator_ from an HnnTree and a string F; setTarget and
 * getTarget take and return such a string, and get returns an HnnItem.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.itf.RefObject;

public class HnnTreeIterator extends RefObject
{
  public HnnTreeIterator(long x)
  {
    super(x);
  }

  public static native long HnnTreeIterator_(HnnTree tree, String F);

  public HnnTreeIterator(HnnTree tree, String F)
  {
    super(HnnTreeIterator_(tree, F));
  }

  public native void setTarget(String F);

  public native void root();

  public native boolean next();

  public native HnnItem get();

  public native String getTarget();
}
