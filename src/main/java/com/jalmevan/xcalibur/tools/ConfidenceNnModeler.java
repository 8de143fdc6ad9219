/*
 * Rejection model backed by a native object that combines a Dnn, feature mean and
 * standard-deviation files, a threshold and a confidence graph generator. The Java constructors
 * only obtain a value from the matching static native factory, whether from full parameters, from
 * a copy of another modeler or from a generator alone. The nested Descriptor reads the file
 * references and the threshold from XML attributes. It builds the modeler with a Dnn and generator
 * supplied by the caller, optionally registers it, and then builds its child nodes beneath it.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.connect.Dnn;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IConfidenceGraphGenerator;

public class ConfidenceNnModeler extends RejectionModel {
  public ConfidenceNnModeler(long handle) { super(handle); }
  public ConfidenceNnModeler(Dnn adnn, String  featureMeanFileName, String  featureStdFileName, float  threshold, IConfidenceGraphGenerator generator) { super(ConfidenceNnModeler_(adnn, featureMeanFileName, featureStdFileName, threshold, generator)); }
  public ConfidenceNnModeler(ConfidenceNnModeler aconfidenceNnModeler) { super(ConfidenceNnModeler_(aconfidenceNnModeler)); }
  public ConfidenceNnModeler(IConfidenceGraphGenerator generator) { super(ConfidenceNnModeler_(generator)); }
  
  public native Dnn getDnn();
  public native void getThreshold();
  public native void setDnn(Dnn value);
  public native void setThreshold(float value);
  
  
  // Class member functions

  public static native long ConfidenceNnModeler_(Dnn adnn, String  featureMeanFileName, String  featureStdFileName, float  threshold, IConfidenceGraphGenerator generator);
  public static native long ConfidenceNnModeler_(ConfidenceNnModeler aconfidenceNnModeler);
  public static native long ConfidenceNnModeler_(IConfidenceGraphGenerator generator);

  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public static final long serialVersionUID = 1L;

    public Descriptor(String name, Attributes attrs, Node node, Document doc) {
      super(name, attrs, node, doc);
    }

    /**
     * Unlike descriptors that take only register, this one needs the Dnn and generator from the
     * caller, because the XML supplies only the two file references and the threshold.
     */
    public Object buildObject(Dnn dnn, IConfidenceGraphGenerator generator, boolean register) throws Throwable {
      System.out.println(this.toString());

      String featureMean = getAttribute("featureMean", true);
      String featureStd = getAttribute("featureStd", true);
      float threshold = getFloatAttribute("threshold");

      // href2fileName turns the attribute references into the file names that the native factory
      // receives.
      ConfidenceNnModeler leaf = new ConfidenceNnModeler(dnn, href2fileName(featureMean), href2fileName(featureStd), threshold, generator);

      // The leaf is registered only when register is set, and before the child nodes are built.
      if (register) {
        setObject(leaf);
      }

      buildNodes(leaf, register);
      return leaf;
    }

    @Override
    public Class<?> getType() {
      return ConfidenceNnModeler.class;
    }
  }
}
