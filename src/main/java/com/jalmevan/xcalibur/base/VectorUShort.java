/*
 * Java face of a native vector of short elements, built the same way as VectorUInt. The
 * no-argument and size constructors get a long handle from static native factories and pass it to
 * DllObject, and the long constructor adopts an existing handle. All element access, arithmetic,
 * resizing and printing is native. Values, fill arguments and scale factors are all typed short.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.DllObject;

public class VectorUShort extends DllObject {

  public static native long VectorUShort_ ();


  public static native long VectorUShort_ (int size);


  public VectorUShort () {
    super(VectorUShort_());
  }


  public VectorUShort (int size) {
    super(VectorUShort_(size));
  }


  public VectorUShort (long handle) {
    super(handle);
  }


  public native VectorUShort add (VectorUShort vector1,
                                  VectorUShort vector2);


  /**
   * The scale factors are short, whereas VectorUInt takes int scales, so passing int literals here
   * needs casts such as (short) 2.
   */
  public native VectorUShort add (short scale1,
                                  VectorUShort vector1,
                                  short scale2,
                                  VectorUShort vector2);


  public native void adjust (int size);


  public native void adjust (int size,
                             short value);


  public native void adjust (VectorUShort other);


  public native void adjust (VectorUShort other,
                             short scale2);


  public native VectorUShort div (VectorUShort vector1,
                                  VectorUShort vector2);


  public native short get (int index);


  public native VectorUShort init (short value);


  public native VectorUShort prod (VectorUShort vector1,
                                   VectorUShort vector2);


  public native void resize (int size);


  public native void resize (int size,
                             short value);


  public native void resize (VectorUShort other);


  public native void resize (VectorUShort other,
                             short scale2);


  public native short set (int index,
                           short value);


  public native int size ();


  public native VectorUShort sub (VectorUShort vector1,
                                  VectorUShort vector2);


  public native String toString ();


  public native String toString (String separator);


  /**
   * Random resolves to the Random class in this package, because java.util.Random is not imported.
   */
  public native VectorUShort uniform (Random random,
                                      double scale);
}
