/*
 * Endpoint detector whose native object is made from an exit symbol, two integer frame thresholds
 * and a float coefficient vector. The Descriptor fills these from XML: the exitSymbol attribute,
 * minNonSpeechMs and maxNonSpeechMs as the two thresholds in that order, and the model attribute
 * parsed as a float array and wrapped in a VectorFloat.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class EndpointDetectorExitCost extends EndpointDetector {
  public EndpointDetectorExitCost(long handle) { super(handle); }
  public EndpointDetectorExitCost(String  exitSymbol, int  frameThreshold, int  exitFrameThreshold, VectorFloat acoeffs) { super(EndpointDetectorExitCost_(exitSymbol, frameThreshold, exitFrameThreshold, acoeffs)); }
  
  
  
  // Class member functions

  public static native long EndpointDetectorExitCost_(String  exitSymbol, int  frameThreshold, int  exitFrameThreshold, VectorFloat acoeffs);

  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public static final long serialVersionUID = 1L;

    public Descriptor(String name, Attributes attrs, Node node, Document doc) {
      super(name, attrs, node, doc);
    }

    public Object buildObject(boolean register) throws Throwable {
      System.out.println(this.toString());

      String exitTag = getAttribute("exitSymbol");
      // minNonSpeechMs is passed straight through as frameThreshold and maxNonSpeechMs as
      // exitFrameThreshold; no conversion from milliseconds happens on the Java side.
      int frameThreshold = getIntAttribute("minNonSpeechMs");
      int exitFrameThreshold = getIntAttribute("maxNonSpeechMs");

      float[] coeffs = getFloatArrayAttribute("model");
      VectorFloat acoeffs = new VectorFloat(coeffs);

      EndpointDetectorExitCost leaf = new EndpointDetectorExitCost(exitTag, frameThreshold, exitFrameThreshold, acoeffs);

      // The leaf is registered only when register is set, before child nodes are built.
      if (register) {
        setObject(leaf);
      }

      buildNodes(leaf, register);
      return leaf;
    }

    @Override
    public Class<?> getType() {
      return EndpointDetectorExitCost.class;
    }
  }
}
