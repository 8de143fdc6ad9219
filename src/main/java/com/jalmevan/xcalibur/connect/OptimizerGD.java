/*
 * Java face of a native gradient-descent optimizer: each training, adaptation, reset and anneal
 * call is native and works on the native object whose handle the constructors pass to Optimizer. A
 * nested Descriptor builds an instance from XML attributes. It requires a name, sets each tuning
 * parameter from an attribute or else from the optimizer's own current value, optionally registers
 * the object, and then builds child nodes against it.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.base.VectorShort;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class OptimizerGD extends Optimizer {
  /**
   * Wraps a native object that already exists, so no factory call is made.
   */
  public OptimizerGD(long handle) {
    super(handle); 
  }

  /**
   * The static native factory has to run before the superclass constructor, because its returned
   * handle is the only argument super accepts.
   */
  public OptimizerGD(String name) {
    super(OptimizerGD_(name));                    
  }
  public static native long OptimizerGD_(String name);

  /**
   * Same as the name-only constructor, but the learner is also handed to the native factory.
   */
  public OptimizerGD(String name, Learner learner) {
    super(OptimizerGD_(name, learner));                    
  }
  public static native long OptimizerGD_(String name, Learner learner);

  //
  // native interface
  @Override
  public native void trainBatch(VectorFloat weight,
                                MatrixFloat input,
                                MatrixFloat target);

  /**
   * The class-label overloads take targetA before input, while the matrix-target overloads take
   * input before target; keep this order when calling them.
   */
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

  // learning factor
  public native double getEta();
  public native double setEta(double value);

  // momentum factor
  public native double getAlpha();
  public native double setAlpha(double value);

  // descriptor from xml
  public static class Descriptor extends Optimizer.Descriptor {

    public Descriptor(final String qName, Attributes attributes,
                      Node parent, Document document) {

      super(qName, attributes, parent, document);
    }
    
    /**
     * Not an override; this overload exists so a learner can reach the native factory. The name
     * attribute is read with the required flag set, and every other value uses the optimizer's
     * getter as its fallback. Example: with eta="0.1" and no alpha attribute, setEta(0.1) runs and
     * setAlpha(getAlpha()) writes back the unchanged value.
     */
    public Object buildObject(Learner learner, boolean register) throws Throwable {
      // get some values
      String name = getAttribute("name", true);
      OptimizerGD opt = new OptimizerGD(name, learner);

      // each parameter defaults to the optimizer's current value
      opt.setEpochN(getIntAttribute("epochN", opt.getEpochN()));
      opt.setBatchN(getIntAttribute("batchN", opt.getBatchN()));
      opt.setAnnealN(getIntAttribute("annealN", opt.getAnnealN()));
      opt.setStopN(getIntAttribute("stopN", opt.getStopN()));
      opt.setValP(getDoubleAttribute("valP", opt.getValP()));
      opt.setVerbosityLevel(getIntAttribute("verbosityLevel", opt.getVerbosityLevel()));
      opt.setEta(getDoubleAttribute("eta", opt.getEta()));
      opt.setAlpha(getDoubleAttribute("alpha", opt.getAlpha()));
      
      // register, so we can refer to the object from outside
      if (register)
        setObject(opt);

      // build all nodes inside
      buildNodes(opt, register);
      
      // Returned even when register is false, in which case setObject is skipped.
      return opt;  
    }
    
    /**
     * Same flow as the learner overload, but the native factory gets only the name.
     */
    @Override
    public Object buildObject(boolean register) throws Throwable {
      // get some values
      String name = getAttribute("name", true);
      OptimizerGD opt = new OptimizerGD(name);

      // each parameter defaults to the optimizer's current value
      opt.setEpochN(getIntAttribute("epochN", opt.getEpochN()));
      opt.setBatchN(getIntAttribute("batchN", opt.getBatchN()));
      opt.setAnnealN(getIntAttribute("annealN", opt.getAnnealN()));
      opt.setStopN(getIntAttribute("stopN", opt.getStopN()));
      opt.setValP(getDoubleAttribute("valP", opt.getValP()));
      opt.setVerbosityLevel(getIntAttribute("verbosityLevel", opt.getVerbosityLevel()));
      opt.setEta(getDoubleAttribute("eta", opt.getEta()));
      opt.setAlpha(getDoubleAttribute("alpha", opt.getAlpha()));
      
      // register, so we can refer to the object from outside
      if (register)
        setObject(opt);

      // build all nodes inside
      buildNodes(opt, register);
      
      return opt;  
    }
    
    @Override
    public Class getType() {
      // Reports the class this descriptor produces.
      return OptimizerGD.class;
    }
  }
}
