/*
 * Classifier built over a native model that adds classError and logeval to Learner. Instances come
 * from an existing native handle or from an ObjectInputStream read by the native Classifier_
 * factory; loadObject opens such a stream on a file. Its XML Descriptor builds no object, so the
 * descriptors of ClassifierGlim and ClassifierMlp do the actual building.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class Classifier extends Learner {

  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor (String tag,
                       Attributes attr,
                       Node parent,
                       Document document) {
      super(tag, attr, parent, document);
    }


    public Object buildObject (boolean register) {
      return null;
    }


    public Class getType () {
      return HnnPredictor.class;
    }
  }


  public static native long Classifier_ (ObjectInputStream is);


  public Classifier (long hnnClassifier) {
    super(hnnClassifier);
  }


  public Classifier (ObjectInputStream is) {
    super(Classifier_(is));
  }


  /**
   * Reads a serialized classifier from fileName. The stream is closed once the native constructor
   * has returned or thrown.
   */
  public static Classifier loadObject (String fileName) {
    ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
    try {
      Classifier classifier = new Classifier(is);
      return classifier;
    } finally {
      is.close();
    }
  }


  /**
   * The two overloads differ in what they are given: raw inputs with a target matrix, or class
   * labels as a VectorShort (passed first) with outputs already computed.
   */
  public native double classError (MatrixFloat inputs,
                                   MatrixFloat targets);


  public native double classError (VectorShort classes,
                                   MatrixFloat outputs);


  @Override
  public native double evalError (MatrixFloat inputs, MatrixFloat targets);


  @Override
  public native double evalError (VectorShort classes, MatrixFloat outputs);


  public native MatrixFloat logeval (MatrixFloat inputs);
}
