/*
 * Recurrent layer type that wraps a native handle, made either from an existing handle or from a
 * name.
 */
package com.jalmevan.xcalibur.connect;

public class RnnLayer extends DnnLayer {
  public RnnLayer(long handle) {
    super(handle);
  }

  public RnnLayer(String name) {
    super(RnnLayer_(name));
  }

  static public native long RnnLayer_(String name);

  /**
   * Native, with no arguments and no result.
   */
  public native void reset();
}
