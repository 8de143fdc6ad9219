/*
 * Java face of a native vector of int elements. Every method other than the constructors is
 * native, so the Java object only hands a long handle to DllObject. The no-argument and size
 * constructors get that handle from the matching static native factory and pass it to the
 * superclass. The long constructor adopts a handle that already exists. The arithmetic methods
 * take two operand vectors and return a VectorUInt. The resize and adjust overloads accept either
 * a size, with an optional fill value, or another vector.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

public class VectorUInt extends DllObject {

  public static native long VectorUInt_ ();


  public static native long VectorUInt_ (int size);


  public VectorUInt () {
    super(VectorUInt_());
  }


  public VectorUInt (int size) {
    super(VectorUInt_(size));
  }


  public VectorUInt (long handle) {
    super(handle);
  }


  public native VectorUInt add (int scale1,
                                VectorUInt vector1,
                                int scale2,
                                VectorUInt vector2);


  public native VectorUInt add (VectorUInt vector1,
                                VectorUInt vector2);


  public native void adjust (int size);


  public native void adjust (int size,
                             int value);


  public native void adjust (VectorUInt other);


  public native void adjust (VectorUInt other,
                             int scale2);


  public native VectorUInt div (VectorUInt vector1,
                                VectorUInt vector2);


  public native int get (int index);


  public native VectorUInt init (int value);


  public native VectorUInt prod (VectorUInt vector1,
                                 VectorUInt vector2);


  public native void resize (int size);


  public native void resize (int size,
                             int value);


  public native void resize (VectorUInt other);


  public native void resize (VectorUInt other,
                             int value);


  public native int set (int index,
                         int value);


  public native int size ();


  public native VectorUInt sub (VectorUInt vector1,
                                VectorUInt vector2);


  public native String toString ();


  public native String toString (String separator);


  /**
   * Random is not imported, so it resolves to the Random class in this package, not
   * java.util.Random.
   */
  public native VectorUInt uniform (Random random,
                                    double scale);
}
