/*
 * Merges two counts streams into one native stream: the factory receives both, and read and rewind
 * are overridden natively.
 */
package com.jalmevan.xcalibur.lm;

public class MergeCountsStream extends CountsStream {

  public static native long MergeCountsStream_(
    CountsStream firstCountsStream, CountsStream secondCountsStream);

  public MergeCountsStream(CountsStream firstCountsStream,
      CountsStream secondCountsStream) {
    super(MergeCountsStream_(firstCountsStream, secondCountsStream));
  }

  @Override
  public native int[] read();
  @Override
  public native void rewind();

}
