/*
 * Native multilayer regressor. It can be created from sizes or read back from a file, and all
 * evaluation, weight access and gradient work runs natively on its handle. Its XML Descriptor
 * chooses between the two ways: when an href attribute exists, the model is loaded from the file
 * it resolves to. Otherwise a new network is built from integer attributes, each defaulting to 0.
 * After that the object is optionally registered and its child nodes are built.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class RegressorMlp extends Regressor {
  /**
   * The three sizes go straight to the native factory in this order.
   */
  public RegressorMlp(int classN, int layerN, int inputN) {
    super(RegressorMlp_(classN, layerN, inputN));
  }

  public RegressorMlp(long handle) {
    super(handle);
  }

  /**
   * The finally block closes the stream even when the native read throws; a failed read propagates
   * instead of returning.
   */
  static public Regressor loadObject(String fileName) {
    FileInputStream fis = new FileInputStream(fileName);
    ObjectInputStream ois = new ObjectInputStream(fis);

    Regressor mlp;
    try {
      mlp = new RegressorMlp(ois);
    } finally {
      ois.close();
    }
    return mlp;
  }

  public RegressorMlp(ObjectInputStream ois) {
    super(RegressorMlp_(ois));
  }
  /**
   * The size and stream factories share one name and differ only by parameters.
   */
  static public native long RegressorMlp_(int classN, int layerN, int inputN);
  static public native long RegressorMlp_(ObjectInputStream stream);

  //
  // native interface
  @Override
  public native int getInputN();

  @Override
  public native int getOutputN();

  @Override
  public native String toString();

  @Override
  public native void getWeights(VectorFloat weights);

  @Override
  public native void setWeights(VectorFloat weights);

  @Override
  public native void randomize();

  @Override
  public native void eval(MatrixFloat inA, MatrixFloat outA);

  @Override
  public native double error(VectorFloat weights, MatrixFloat inA, MatrixFloat targetA);

  @Override
  public native double error(VectorFloat weights, VectorShort targetA, MatrixFloat inA);

  @Override
  public native void errorDelta(MatrixFloat deltaA, MatrixFloat inA, MatrixFloat targetA);

  @Override
  public native void errorDelta(MatrixFloat deltaA, VectorShort targetA, MatrixFloat inA);

  /**
   * The label overload takes targetA before inA, and the matrix overload takes inA before targetA;
   * both share the same trailing add flag.
   */
  @Override
  public native double errorGrad(VectorFloat weight,
                                 VectorFloat grad,
                                 VectorShort targetA,
                                 MatrixFloat inA,
                                 boolean add);

  @Override
  public native double errorGrad(VectorFloat weight,
                                 VectorFloat grad,
                                 MatrixFloat inA,
                                 MatrixFloat targetA,
                                 boolean add);

  // Descriptor for xml
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

    public Descriptor(final String qName, Attributes attributes,
                      Node parent, Document document) {

      super(qName, attributes, parent, document);

    }
      
    /**
     * The href attribute picks the path. If it is present, the model is loaded from disk; if not,
     * a new network is built from the size attributes.
     */
    public Object buildObject(boolean register) throws Throwable {
      // create obj
      Regressor ref;

      String fref = getAttribute("href");

      // The attribute is read without the required flag, so a null result means it is absent and
      // takes the else branch.
      if (fref != null) {
        // href present, so load model from file
        fref = href2fileName(fref);

        // The static loader closes its stream itself.
        ref = RegressorMlp.loadObject(fref);
      }

      // no href present means create new network
      else {
        int classN = getIntAttribute("classN", 0);
        // The XML attribute is hiddenN, but it feeds the layerN parameter. Example: classN="10"
        // hiddenN="2" inputN="39" gives new RegressorMlp(10, 2, 39), and any missing attribute
        // becomes 0.
        int layerN = getIntAttribute("hiddenN", 0);
        int inputN = getIntAttribute("inputN", 0);
        ref = new RegressorMlp(classN, layerN, inputN);
      }

      // register so we can refer from outside
      if (register)
        setObject(ref);

      // build all child nodes
      buildNodes(ref, register);

      return ref;
    }

    @Override
    public Class getType() {
      // Reports the class this descriptor builds.
      return RegressorMlp.class;
    }
  }
}
