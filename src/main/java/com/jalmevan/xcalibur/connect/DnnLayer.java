/*
 * Base network layer over a native peer, made from a name by DnnLayer_ or adopted from a long. It
 * evaluates a vector or a matrix with computeOutput, reports its input and output sizes, and saves
 * itself as numpy data.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;

public class DnnLayer extends RefObject {


  public static native long DnnLayer_ (String name);


  public DnnLayer (long layer) {
    super(layer);
  }


  public DnnLayer (String name) {
    super(DnnLayer_(name));
  }


  public native MatrixFloat computeOutput (MatrixFloat input);


  public native VectorFloat computeOutput (VectorFloat input);


  public native int getInputDim ();


  public native String getName ();


  public native int getOutputDim ();


  public native void saveNumpyLayer (String baseName);
}
