/*
 * A native counts stream created with context and target sizes and a vocabulary; read and rewind
 * override CountsStream, while reset and minSize are extra native operations.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.word.Vocab;

public class MemCountsStream extends CountsStream {

  public static native long MemCountsStream_(int contextSize, int targetSize,
    Vocab vocab);

  public MemCountsStream(long pointer) {
    super(pointer);
  }

  public MemCountsStream(int contextSize, int targetSize, Vocab vocab) {
    super(MemCountsStream_(contextSize, targetSize, vocab));
  }

  @Override
  public native int[] read();
  public native void reset();
  public native void minSize();
  @Override
  public native void rewind();

}
