/*
 * Wraps a native handle and exposes it through native calls. Weights pass in and out through
 * VectorFloat. The error, gradient and delta methods each come in two forms, one taking a
 * MatrixFloat of inputs and one taking a VectorShort of keys. saveObject(String) opens a file
 * stream, delegates to the native stream overload and closes the stream in finally. The nested
 * Descriptor builds nothing: buildObject returns null, and getType reports HnnPredictor.class.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class Learner extends RefObject
{
  /**
   * Adopts a handle obtained elsewhere; Learner has no factory constructor of its own.
   */
  public Learner(long x)
  {
    super(x);
  }

  public native int getInputN();

  public native int getOutputN();

  public native void getWeights(VectorFloat weights);

  public native void setWeights(VectorFloat weights);

  public native void randomize();

  public native void eval(MatrixFloat inputs, MatrixFloat outputs);

  /**
   * The weights and grads vectors and the reset flag go straight to native code; the Java side
   * checks none of their sizes.
   */
  public native double errorGrad(VectorFloat weights, VectorFloat grads, MatrixFloat inputs, MatrixFloat targets, boolean reset);

  public native double errorGrad(VectorFloat weights, VectorFloat grads, VectorShort inputKys, MatrixFloat targets, boolean reset);

  public native double error(VectorFloat grads, MatrixFloat inputs, MatrixFloat targets);

  public native double error(VectorFloat grads, VectorShort inputKys, MatrixFloat targets);

  public native double evalError(MatrixFloat inputs, MatrixFloat targets);

  public native double evalError(VectorShort inputKys, MatrixFloat targets);

  public native void errorDelta(MatrixFloat inputs, MatrixFloat targets, MatrixFloat deltas);

  public native void errorDelta(MatrixFloat inputs, VectorShort inputKys, MatrixFloat deltas);

  public native void saveObject(ObjectOutputStream out);

  /**
   * The stream is closed in finally even when the native save throws.
   */
  public
  void saveObject(String fileName)
  {
    ObjectOutputStream outStream = new ObjectOutputStream(new FileOutputStream(fileName));
    try
    {
      saveObject(outStream);
    }
    finally
    {
      outStream.close();
    }
  }

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String tag, Attributes attrs, Node parent, Document doc)
    {
      super(tag, attrs, parent, doc);
    }

    /**
     * Returns null whatever register is.
     */
    public Object buildObject(boolean register)
    {
      return null;
    }

    @Override
    public Class getType()
    {
      return HnnPredictor.class;
    }
  }
}
