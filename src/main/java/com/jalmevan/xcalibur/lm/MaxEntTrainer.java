/*
 * Abstract base for native trainers tied to a MaxEntModel, which getModel returns; train reads a
 * binary counts stream, optionally with a second held-out stream and a verbose flag.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.itf.RefObject;

public abstract class MaxEntTrainer extends RefObject {

  public MaxEntTrainer(long pointer) {
    super(pointer);
  }

  public native MaxEntModel getModel();

  public native void reset();

  public native void train(BinaryCountsStream cntStream, boolean verbose);
  public native void train(BinaryCountsStream cntStream);
  public native void train(BinaryCountsStream cntStream,
    BinaryCountsStream cntHeldoutStream, boolean verbose);
  public native void train(BinaryCountsStream cntStream,
    BinaryCountsStream cntHeldoutStream);

}
