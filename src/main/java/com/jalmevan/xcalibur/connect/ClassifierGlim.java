/*
 * Native classifier created either from a class count and an input count, or from a serialized
 * stream. All of its overridden error, gradient, delta, evaluation and weight methods are native.
 * Its XML Descriptor chooses between the two ways of creating it: an href attribute loads a saved
 * model from the file it names, otherwise the classN and inputN attributes size a new one. Once
 * the object exists, it is optionally registered and its child nodes are built on it.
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

public class ClassifierGlim extends Classifier {

  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor (String tag,
                       Attributes attr,
                       Node parent,
                       Document document) {
      super(tag, attr, parent, document);
    }


    public Object buildObject (boolean register) throws Throwable {
      Classifier classifier;
      String href = getAttribute("href");
      // href takes precedence whenever it is present; classN and inputN are then not read at all.
      if (href != null) {
        classifier = ClassifierGlim.loadObject(href2fileName(href));
      } else {
        int classN = getIntAttribute("classN", 0);
        int inputN = getIntAttribute("inputN", 0);
        // Argument order is classes, then inputs; swapping the two ints still compiles but builds
        // a different model.
        classifier = new ClassifierGlim(classN, inputN);
      }
      // register only controls registration of this object; the same flag is passed on to the child
      // nodes.
      if (register) {
        setObject(classifier);
      }
      // Children are built only after the classifier exists and, if requested, has been
      // registered, so they receive the finished object.
      buildNodes(classifier, register);
      return classifier;
    }


    public Class getType () {
      return ClassifierGlim.class;
    }
  }


  public static native long ClassifierGlim_ (int classN, int inputN);


  public static native long ClassifierGlim_ (ObjectInputStream is);



  public ClassifierGlim (int classN, int inputN) {
    super(ClassifierGlim_(classN, inputN));
  }


  public ClassifierGlim (long classifierGlim) {
    super(classifierGlim);
  }


  public ClassifierGlim (ObjectInputStream is) {
    super(ClassifierGlim_(is));
  }


  /**
   * This method is static, so it hides Classifier.loadObject rather than overriding it. Calling it
   * through Classifier would build a plain Classifier via Classifier_, which is why the Descriptor
   * names ClassifierGlim explicitly. The stream is closed in finally once the native read returns
   * or throws.
   */
  public static Classifier loadObject (String fileName) {
    ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
    try {
      ClassifierGlim classifier = new ClassifierGlim(is);
      return classifier;
    } finally {
      is.close();
    }
  }


  @Override
  public native double error (VectorFloat params,
                              MatrixFloat inputs,
                              MatrixFloat targets);


  /**
   * Argument order differs from the matrix overload: here the class targets come before the
   * inputs, while the matrix form takes inputs before targets.
   */
  @Override
  public native double error (VectorFloat params,
                              VectorShort targets,
                              MatrixFloat inputs);


  @Override
  public native void errorDelta (MatrixFloat inputs,
                                 MatrixFloat targets,
                                 MatrixFloat deltas);


  @Override
  public native void errorDelta (MatrixFloat inputs,
                                 VectorShort targets,
                                 MatrixFloat deltas);


  @Override
  public native double errorGrad (VectorFloat params,
                                  VectorFloat gradient,
                                  MatrixFloat inputs,
                                  MatrixFloat targets,
                                  boolean resetGradient);


  /**
   * The same swap as in error applies: with class labels, the VectorShort targets come before the
   * inputs. resetGradient is passed straight through to the native code.
   */
  @Override
  public native double errorGrad (VectorFloat params,
                                  VectorFloat gradient,
                                  VectorShort targets,
                                  MatrixFloat inputs,
                                  boolean resetGradient);


  @Override
  public native void eval (MatrixFloat inputs,
                           MatrixFloat outputs);


  @Override
  public native int getInputN ();


  @Override
  public native int getOutputN ();


  @Override
  public native void getWeights (VectorFloat params);


  @Override
  public native void randomize ();


  @Override
  public native void setWeights (VectorFloat params);


  @Override
  public native String toString ();
}
