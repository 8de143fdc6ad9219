/*
 * Wraps a native predictor that returns posteriors and priors for class indices and reports its
 * class count and name. Posteriors come either from a MatrixFloat with an index or from a
 * FeatureFrame with a maximum class index. Instances are read from object streams: loadObject
 * opens a file, reads one predictor and closes the stream even on failure. saveObject(String)
 * mirrors that for writing. The Descriptor reports the type but builds nothing.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class HnnPredictor extends RefObject
{
  public HnnPredictor(long hThis)
  {
    super(hThis);
  }

  public HnnPredictor(ObjectInputStream in)
  {
    super(HnnPredictor_(in));
  }

  public static native long HnnPredictor_(ObjectInputStream in);

  /**
   * Always constructs the base type. Subclasses such as HnnClassifier supply their own loadObject,
   * which hides this static one.
   */
  public static HnnPredictor loadObject(String fileName)
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));

    HnnPredictor self;
    try
    {
      self = new HnnPredictor(in);
    }
    finally
    {
      in.close();
    }

    return self;
  }

  public native int getClassN();

  public native String getName();

  public native double getPosterior(MatrixFloat input, int index, int classIndex);
  
  public native double getPosterior(FeatureFrame frame, int classIndex,
                                    int maxClassIndex);
  
  public native double getPrior(int classIndex);

  public native void saveObject(ObjectOutputStream out);

  /**
   * The stream is opened before the try, so only a stream that was actually created gets closed.
   */
  public void saveObject(String fileName)
  {
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));

    try
    {
      saveObject(out);
    }
    finally
    {
      out.close();
    }
  }

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String name,
                      Attributes attributes,
                      Node parent,
                      Document document)
    {
      super(name, attributes, parent, document);
    }

    /**
     * Returns null whatever register is, so this element creates and registers no predictor.
     */
    public Object buildObject(boolean register)
    {
      return null;
    }

    public Class getType()
    {
      return HnnPredictor.class;
    }
  }
}
