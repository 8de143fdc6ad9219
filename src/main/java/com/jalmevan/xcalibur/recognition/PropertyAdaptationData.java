/*
 * Named property holding a MixGaussDiagAccu accumulator and an acoustic name, with every operation
 * besides the constructors done in native code. It is created by name or read from an
 * ObjectInputStream through static native factories that return the address handed to Property,
 * and saveObject writes it out. addAccu and setAccu are separate native entry points for the
 * accumulator.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.modeler.MixGaussDiagAccu;
import com.jalmevan.xcalibur.util.Property;

/**
 * This property contains statistical accumulators only, without a pre-estimated mean matrix.
 *
 */
public class PropertyAdaptationData extends Property {

  public PropertyAdaptationData(long address) {
      super(address);
  }

  public PropertyAdaptationData(String name) {
      super(PropertyAdaptationData_(name));
  }

  public static native long PropertyAdaptationData_(String name);

  public PropertyAdaptationData(ObjectInputStream ois) {
      super(PropertyAdaptationData_(ois));
  }

  public static native long PropertyAdaptationData_(ObjectInputStream ois);

  public native String toString();

  public native MixGaussDiagAccu getAccu();

  public native void addAccu(MixGaussDiagAccu accu);
  public native void setAccu(MixGaussDiagAccu accu);
  public native String getAcousticName();
  public native void setAcousticName(String acousticName);
  
  public native void saveObject(ObjectOutputStream oos);

}
