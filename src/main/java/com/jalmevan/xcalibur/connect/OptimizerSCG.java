/*
 * Java face of a native SCG optimizer, built the same way as the gradient-descent one: the
 * constructors turn a static native factory's handle into the superclass state, and all training
 * and adaptation work is native. Its Descriptor reads a required name and the shared Optimizer
 * parameters from XML, with no extra tuning values. Each absent attribute keeps the value the new
 * optimizer already holds, and child nodes are built only after optional registration.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class OptimizerSCG extends Optimizer {
  /**
   * Adopts an existing native handle and creates nothing.
   */
  public OptimizerSCG(long handle) {
    super(handle); 
  }

  /**
   * Creates the native object first, because super needs the returned handle.
   */
  public OptimizerSCG(String name) {
    super(OptimizerSCG_(name));                    
  }
  public static native long OptimizerSCG_(String name);

  /**
   * Hands the learner to the native factory as well.
   */
  public OptimizerSCG(String name, Learner learner) {
    super(OptimizerSCG_(name, learner));                    
  }
  public static native long OptimizerSCG_(String name, Learner learner);

  //
  // native interface
  @Override
  public native void trainBatch(VectorFloat weight,
                                MatrixFloat input,
                                MatrixFloat target);

  @Override
  public native void trainBatch(VectorFloat weight,
                                VectorShort targetA,
                                MatrixFloat input);

  @Override
  public native void adaptBatch(VectorFloat weight,
                                Learner learner,
                                MatrixFloat input,
                                MatrixFloat target);

  @Override
  public native void adaptBatch(VectorFloat weight,
                                Learner learner,
                                VectorShort targetA,
                                MatrixFloat input);
  @Override
  public native void reset();

  @Override
  public native void anneal();

  // descriptor from xml
  public static class Descriptor extends Optimizer.Descriptor {
    public Descriptor(final String qName, Attributes atrs,
                      Node parent, Document document) {
      super(qName, atrs, parent, document);
    }

    /**
     * Not an override; it lets a learner reach the factory. The object is typed as Optimizer
     * because only the shared setters are used, and it still returns an OptimizerSCG.
     */
    public Object buildObject(Learner learner, boolean register) throws Throwable {
      // get some values, each parameter defaults to the optimizer's current value
      String name = getAttribute("name", true);

      // build the object from the parameters found
      Optimizer opt = new OptimizerSCG(name, learner);
      // Each getter call gives the fallback, so an attribute that is absent leaves that parameter
      // as the native object set it.
      opt.setEpochN(getIntAttribute("epochN", opt.getEpochN()));
      opt.setBatchN(getIntAttribute("batchN", opt.getBatchN()));
      opt.setAnnealN(getIntAttribute("annealN", opt.getAnnealN()));
      opt.setStopN(getIntAttribute("stopN", opt.getStopN()));
      opt.setValP(getDoubleAttribute("valP", opt.getValP()));
      opt.setVerbosityLevel(getIntAttribute("verbosityLevel", opt.getVerbosityLevel()));

      // register, so we can refer to the object from outside
      if (register)
        setObject(opt);

      // build all nodes inside
      buildNodes(opt, register);

      return opt;
    }

    /**
     * Same as the learner overload, minus the learner.
     */
    @Override
    public Object buildObject(boolean register) throws Throwable {
      // get some values, each parameter defaults to the optimizer's current value
      String name = getAttribute("name", true);

      // build the object from the parameters found
      Optimizer opt = new OptimizerSCG(name);
      opt.setEpochN(getIntAttribute("epochN", opt.getEpochN()));
      opt.setBatchN(getIntAttribute("batchN", opt.getBatchN()));
      opt.setAnnealN(getIntAttribute("annealN", opt.getAnnealN()));
      opt.setStopN(getIntAttribute("stopN", opt.getStopN()));
      opt.setValP(getDoubleAttribute("valP", opt.getValP()));
      opt.setVerbosityLevel(getIntAttribute("verbosityLevel", opt.getVerbosityLevel()));

      // register, so we can refer to the object from outside
      if (register)
        setObject(opt);

      // build all nodes inside
      buildNodes(opt, register);

      return opt;
    }

    /**
     * Tells the XML layer which class this descriptor builds.
     */
    @Override
    public Class getType() {
      return OptimizerSCG.class;
    }
  }
}
