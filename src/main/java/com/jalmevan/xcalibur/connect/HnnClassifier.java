/*
 * Wraps a native predictor built from a name and a Classifier, reports its class count and name,
 * and trains with a Sampler and an Optimizer. loadObject opens a file as an object stream, reads
 * one classifier and closes the stream even if reading throws. The Descriptor builds the object
 * from the name attribute and a Classifier supplied by the caller, registers it if asked and then
 * builds child nodes onto it.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class HnnClassifier extends HnnPredictor
{
  public HnnClassifier(long hThis)
  {
    super(hThis);
  }

  public HnnClassifier(ObjectInputStream in)
  {
    super(HnnClassifier_(in));
  }

  public HnnClassifier(String name, Classifier classifier)
  {
    super(HnnClassifier_(name, classifier));
  }

  public static native long HnnClassifier_(ObjectInputStream in);

  public static native long HnnClassifier_(String name, Classifier classifier);

  /**
   * Declared to return HnnPredictor, although the object it creates is always an HnnClassifier;
   * callers needing classifier methods must cast.
   */
  public static HnnPredictor loadObject(String fileName)
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));

    HnnClassifier classifier;
    try
    {
      classifier = new HnnClassifier(in);
    }
    finally
    {
      in.close();
    }

    return classifier;
  }

  /**
   * Unlike the constructors, this factory also receives an HnnPredictorMap and returns a wrapped
   * HnnClassifier directly.
   */
  public static native HnnClassifier newInstance(String name, Classifier classifier, HnnPredictorMap predictors);

  public native int getClassN();

  public native String getName();

  public native double train(Sampler sampler, Optimizer optimizer, boolean shuffle);

  /**
   * Extends Optimizer.Descriptor rather than the base XML descriptor, so it inherits that class's
   * behaviour for everything it does not override.
   */
  public static class Descriptor extends Optimizer.Descriptor
  {
    public Descriptor(String name,
                      Attributes attributes,
                      Node parent,
                      Document document)
    {
      super(name, attributes, parent, document);
    }

    public Object buildObject(Classifier classifier, boolean register) throws Throwable
    {
      // The name is read with the second flag set to true, unlike the plain getAttribute calls
      // elsewhere.
      String name = getAttribute("name", true);

      HnnClassifier self = new HnnClassifier(name, classifier);

      // Registered only when register is set, and before children are built.
      if (register) setObject(self);

      buildNodes(self, register);

      return self;
    }

    public Class getType()
    {
      return HnnClassifier.class;
    }
  }
}
