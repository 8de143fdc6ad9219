/*
 * Learner subclass for regressors whose error evaluation is native. A regressor can be rebuilt
 * from a file: a stream is opened, the native reader consumes it, and the stream is closed
 * afterwards.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorShort;

public class Regressor extends Learner {

  public Regressor(long handle) {
    super(handle);
  }

  // load from file
  static public Regressor loadObject(final String path) {

    // init
    FileInputStream fis = new FileInputStream(path);
    ObjectInputStream ois = new ObjectInputStream(fis);

    // create new obj
    Regressor ref;
    // The finally block closes ois even when the native read throws; the exception then propagates
    // and nothing is returned.
    try {
      ref = new Regressor(ois);
    } finally {
      // close and return
      ois.close();
    }
    return ref;
  }

  public Regressor(ObjectInputStream ois) {
    super(Regressor_(ois));
  }
  public static native long Regressor_(ObjectInputStream stream);

  //
  // native interface

  // error est
  @Override
  public native double evalError(MatrixFloat inA, MatrixFloat targetA);

  /**
   * The class-label overload puts targetA before inA.
   */
  @Override
  public native double evalError(VectorShort targetA, MatrixFloat inA);

}
