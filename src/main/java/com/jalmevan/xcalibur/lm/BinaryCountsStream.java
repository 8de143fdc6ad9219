package com.jalmevan.xcalibur.lm;

/**
 * Counts stream in the native binary format, read by the MaxEnt trainers.
 */
public class BinaryCountsStream extends CountsStream
{
  public BinaryCountsStream(long handle)
  {
    super(handle);
  }
}
