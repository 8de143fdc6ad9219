/*
 * Feature modeler bound to an Rnn, with optional garbage-model settings and priors read from a
 * stream. Its XML Descriptor makes the modeler in one of two ways, depending on whether a garbage
 * model name is given. It then loads priors from a required file and closes that file even on
 * failure. Last, it optionally registers the modeler and builds child nodes.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class RnnModeler extends ModelerFeature {
  public RnnModeler(long handle) {
    super(handle);
  }

  public RnnModeler(Rnn ref, int targetShiftN) {
    super(RnnModeler_(ref, targetShiftN));
  }

  /**
   * The variant with the garbage model's name and cost.
   */
  public RnnModeler(Rnn ref, String model, float cost, int targetShiftN) {
    super(RnnModeler_(ref, model, cost, targetShiftN));
  }

  /**
   * Hands the other modeler to the native factory.
   */
  public RnnModeler(RnnModeler ref) {
    super(RnnModeler_(ref));
  }

  static public native long RnnModeler_(Rnn ref, int targetShiftN);

  static public native long RnnModeler_(Rnn ref, String model, float cost, int targetShiftN);

  static public native long RnnModeler_(RnnModeler ref);

  public native int getGarbageModelIndex();

  public native String getGarbageModelName();

  public native float getGarbageModelCost();

  public native VectorFloat getLogPriors();

  public native void setLogPriors(VectorFloat vec);

  public native void loadModelPriors(IInputStream stream);

  public native Rnn getRnn();

  public native void setRnn(Rnn ref);

  @Override
  public native String toString();

  // Descriptor for xml
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

    public static final long serialVersionUID = 1L; // serialization version

    public Descriptor(final String qName, Attributes attributes,
                      Node parent, Document document) {

      super(qName, attributes, parent, document);
    }

    /**
     * Not an override; the Rnn is passed in by the caller. It prints this descriptor to standard
     * output on every call.
     */
    public Object buildObject(Rnn rnn, boolean register) throws Throwable {
      System.out.println(toString());

      // must
      String pFile = getAttribute("priors", true);

      // Read without the required flag, so null means no garbage model.
      String nGarbage = getAttribute("garbageModelName");

      // shift of target
      int nShift = getIntAttribute("targetShiftN", 0);

      RnnModeler ref;

      // With no name, the two-argument constructor is used and no cost is read.
      if (nGarbage == null)
        ref = new RnnModeler(rnn, nShift);
      else {
        // Read only when a garbage model name is present.
        float cGarbage = getFloatAttribute("garbageModelCost");
        ref = new RnnModeler(rnn, nGarbage, cGarbage, nShift);
      }

      // connect prior file
      String fname = href2fileName(pFile);
      IInputStream stream = new FileInputStream(fname);
      // The finally block closes the stream whether or not the native load throws.
      try {
        ref.loadModelPriors(stream);
      } finally {
        stream.close();
      }

      // register so we can refer from outside
      if (register)
        setObject(ref);

      // build all child nodes
      buildNodes(ref, register);

      return ref;
    }

    @Override
    public Class<?> getType() {
      // Tells the XML layer which class this descriptor builds.
      return RnnModeler.class;
    }
  }

}
