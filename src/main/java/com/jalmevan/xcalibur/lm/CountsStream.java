package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A native stream of n-gram counts; read() returns the next record, rewind() starts over.
 */
public class CountsStream extends RefObject
{
  public CountsStream(long handle)
  {
    super(handle);
  }

  public native int[] read();

  public native void rewind();
}
