/*
 * Java handle over a native object descriptor, built from an existing address or by name through a
 * static native factory. The static construct method reads further descriptors from a stream, and
 * properties can be read back or merged in.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.util.Properties;
import com.talmezo.base.IObjectDescriptor;

/**
 * OBJECT_DESCRIPTOR: provides a way to construct objects from ObjectInputStream.
 * 
 */
public class ObjectDescriptor extends IObjectDescriptor {

  public ObjectDescriptor(long aAddress) {
    super(aAddress);
  }
  
  public ObjectDescriptor(String name) {
    super(ObjectDescriptor_(name));
  }
  public static native long ObjectDescriptor_(String name);
  
  public native void addDll(String name);

  public native Properties getPropertiesObject();
  
  public native void merge(Properties properties);

  public static native IObjectDescriptor construct(ObjectInputStream ois);
  
  public native String toString();

}
