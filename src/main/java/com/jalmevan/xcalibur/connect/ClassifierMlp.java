/*
 * Native classifier with a hidden layer size, created either from class, hidden and input counts
 * or from a serialized stream. All of its overridden error, gradient, delta, evaluation and weight
 * methods are native. Its XML Descriptor either loads a saved model from the file named by the
 * href attribute or builds a new one from the classN, hiddenN and inputN attributes. It then
 * optionally registers the result and builds the child nodes on it.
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

public class ClassifierMlp extends Classifier {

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
      // When href is present, none of the three size attributes are read.
      if (href != null) {
        classifier = ClassifierMlp.loadObject(href2fileName(href));
      } else {
        int classN = getIntAttribute("classN", 0);
        int hiddenN = getIntAttribute("hiddenN", 0);
        int inputN = getIntAttribute("inputN", 0);
        // All three counts are read with 0 as the second argument of getIntAttribute, and they are
        // passed in classN, hiddenN, inputN order.
        classifier = new ClassifierMlp(classN, hiddenN, inputN);
      }
      // register only controls registration here; children get the same flag.
      if (register) {
        setObject(classifier);
      }
      // The child nodes are built after creation and optional registration, so they see the
      // completed classifier.
      buildNodes(classifier, register);
      return classifier;
    }


    public Class getType () {
      return ClassifierMlp.class;
    }
  }


  public static native long ClassifierMlp_ (int classN, int hiddenN, int inputN);


  public static native long ClassifierMlp_ (ObjectInputStream is);



  /**
   * Parameter order is classes, hidden units, inputs; all three are ints, so a swap compiles
   * silently.
   */
  public ClassifierMlp (int classN, int hiddenN, int inputN) {
    super(ClassifierMlp_(classN, hiddenN, inputN));
  }


  public ClassifierMlp (long classifierMlp) {
    super(classifierMlp);
  }


  public ClassifierMlp (ObjectInputStream is) {
    super(ClassifierMlp_(is));
  }


  /**
   * Static, so it hides Classifier.loadObject instead of overriding it; callers must name
   * ClassifierMlp to get this type. The return inside try still runs the finally block, which
   * closes the stream after the constructor returns or throws.
   */
  public static Classifier loadObject (String fileName) {
    ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
    try {
      return new ClassifierMlp(is);
    } finally {
      is.close();
    }
  }


  @Override
  public native double error (VectorFloat params,
                              MatrixFloat inputs,
                              MatrixFloat targets);


  /**
   * Unlike the matrix overload, the class targets come before the inputs here.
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
   * With class labels, targets again precede inputs; resetGradient is handed unchanged to the
   * native code.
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


  public native int getHiddenN ();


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
