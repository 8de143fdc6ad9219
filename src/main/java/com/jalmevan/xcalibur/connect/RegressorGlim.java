package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

// either load a stored model or get a new one from XML
public class RegressorGlim extends Regressor {
  /**
   * Creates a new native model sized by class count and input count.
   */
  public RegressorGlim(int maxClassN, int maxInputN) {
    super(RegressorGlim_(maxClassN, maxInputN));
  }

  public RegressorGlim(long handle) {
    super(handle);
  }

  /**
   * Loads a stored model. The stream is closed once construction returns, so the model must not
   * read from it afterwards.
   */
  static public Regressor loadObject(String fileName) {
    FileInputStream fis = new FileInputStream(fileName);
    ObjectInputStream ois = new ObjectInputStream(fis);

    Regressor glim;
    try {
      glim = new RegressorGlim(ois);
    } finally {
      ois.close();
    }
    return glim;
  }

  public RegressorGlim(ObjectInputStream ois) {
    super(RegressorGlim_(ois));
  }
  static public native long RegressorGlim_(int maxClassN, int maxInputN);
  static public native long RegressorGlim_(ObjectInputStream stream);

  //
  // native interface
  @Override
  public native int getInputN();

  @Override
  public native int getOutputN();

  @Override
  public native String toString();

  // returns a copy of the weights of the network as vector
  @Override
  public native void getWeights(VectorFloat weights);

  // sets the weights of the network by a vector
  @Override
  public native void setWeights(VectorFloat weights);

  @Override
  public native void randomize();

  // forward propagation of inA through network returning outputs as outA
  @Override
  public native void eval(MatrixFloat inA, MatrixFloat outA);

  // calculates the error score of the system introduced to in with targets
  @Override
  public native double error(VectorFloat weights, MatrixFloat inA, MatrixFloat targetA);

  /**
   * With class labels the targets come before the inputs. In the matrix form the inputs come
   * first.
   */
  @Override
  public native double error(VectorFloat weights, VectorShort targetA, MatrixFloat inA);

  // calculates the error deltas of the system introduced to in with targets
  @Override
  public native void errorDelta(MatrixFloat deltaA, MatrixFloat inA, MatrixFloat targetA);

  /**
   * The matrix overloads take two MatrixFloat arguments, so swapping inA and targetA still
   * compiles and gives wrong results.
   */
  @Override
  public native void errorDelta(MatrixFloat deltaA, VectorShort targetA, MatrixFloat inA);

  // interface to using class labels instead of matrix encoding
  // calculates the error and grad for the model for in and target
  @Override
  public native double errorGrad(VectorFloat weight,
                                 VectorFloat gradient,
                                 VectorShort targetA,
                                 MatrixFloat inA,
                                 boolean update);

  // calculates the error and grad for the model for in and target
  @Override
  public native double errorGrad(VectorFloat weight,
                                 VectorFloat gradient,
                                 MatrixFloat inA,
                                 MatrixFloat targetA,
                                 boolean update);

  //
  // least squares solution for linear network and in + target
  public native void leastSquares(MatrixFloat targetA, MatrixFloat inA);

  public native void leastSquares(VectorShort targetA, MatrixFloat inA);

  public native void setIdentity();

  // Descriptor for xml
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

    public Descriptor(final String qName, Attributes attributes,
                      Node parent, Document document) {

      super(qName, attributes, parent, document);
    }
      
    /**
     * An href takes precedence: when it is present, classN and inputN are ignored.
     */
    public Object buildObject(boolean register) throws Throwable {
      // create obj
      Regressor ref;

      String fref = getAttribute("href");

      if (fref != null) {
        // href present, so load model from file
        fref = href2fileName(fref);

        ref = RegressorGlim.loadObject(fref);
      }

      // no href present means create new network
      else {
        // When classN and inputN are missing, each defaults to 0 and the model is created with
        // those sizes.
        int classN = getIntAttribute("classN", 0);
        int inputN = getIntAttribute("inputN", 0);
        ref = new RegressorGlim(classN, inputN);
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
      return RegressorGlim.class;
    }
  }
}
