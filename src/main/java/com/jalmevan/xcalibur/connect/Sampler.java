/*
 * Native sampler made from a class count, a dimension count and a buffer count, with an optional
 * modulo. Frames and their targets enter through the accu overloads. Stored inputs and targets can
 * then be read as a whole, per frame, or per frame and dimension, and saved to or loaded from a
 * named file.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.itf.RefObject;

public class Sampler extends RefObject {
  public Sampler(int classN, int dimN, int bufferN) {
    super(Sampler_(classN, dimN, bufferN));
  }

  /**
   * The four-argument factory also receives modulo. A modulo value can be read and changed later
   * through getModuloN and setModuloN.
   */
  public Sampler(int classN, int dimN, int bufferN, int modulo) {
    super(Sampler_(classN, dimN, bufferN, modulo));
  }

  public Sampler(long handle) {
    super(handle);
  }

  static public native long Sampler_(int classN, int dimN, int bufferN);

  static public native long Sampler_(int classN, int dimN, int bufferN, int modulo);

  //
  // native interface
  public native void init();

  public native void shuffle();

  /**
   * One overload returns the whole target vector and the other returns a single frame's target.
   */
  public native VectorShort getTargetX();

  public native short getTargetX(int frameNo);

  public native MatrixFloat getInput();

  /**
   * Input can be read as a full matrix, one frame's vector, or one value picked by frame and
   * dimension index.
   */
  public native VectorFloat getInput(int frameNo);

  public native float getInput(int frameNo, int dimno);

  public native void load(String fname);

  public native void save(String fname);

  public native int getClassN();

  public native int getCount();

  public native int getCurrentN();

  public native int getBufferN();

  public native int getModuloN(); 
  public native void setModuloN(int value); 

  public native int getDimN(); 

  @Override
  public native String toString();

  /**
   * Three entry points: a feature frame with an int class and a string, a feature frame with an
   * int, or a whole matrix with a vector of short targets.
   */
  public native void accu(FeatureFrame frame, int classNo, String targetA);

  public native void accu(FeatureFrame frame, int targetA);

  public native void accu(MatrixFloat matX, VectorShort targetA);
}
