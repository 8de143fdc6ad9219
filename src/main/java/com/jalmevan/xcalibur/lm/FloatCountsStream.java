package com.jalmevan.xcalibur.lm;

/**
 * Counts stream with weighted (float) counts, written by WeightedCountTable.
 */
public class FloatCountsStream extends CountsStream
{
  public FloatCountsStream(long handle)
  {
    super(handle);
  }
}
