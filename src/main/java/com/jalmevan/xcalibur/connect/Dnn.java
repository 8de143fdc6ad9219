/*
 * Native neural network assembled from DnnLayer objects through addLayer, or loaded from numpy
 * files by loadNumpy and written back by saveNumpy. computeOutput runs either a single vector or a
 * matrix. The XML Descriptor loads the network using the numpyBaseName attribute, turned into a
 * file name by href2fileName. It then optionally registers the network and builds child nodes with
 * the same flag.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class Dnn extends RefObject {
  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public static final long serialVersionUID = 1L;

    public Descriptor (String tag,
                       Attributes attr,
                       Node parent,
                       Document document) {
      super(tag, attr, parent, document);
    }


    public Object buildObject (boolean register) throws Throwable {
      Dnn dnn = Dnn.loadNumpy(href2fileName(getAttribute("numpyBaseName", true)));
      if (register) {
        setObject(dnn);
      }
      // Children get the same register flag as the network.
      buildNodes(dnn, register);
      return dnn;
    }


    public Class<?> getType () {
      return Dnn.class;
    }
  }


  public static native long Dnn_ ();


  public static native Dnn loadNumpy (String baseName);


  public Dnn (long dnn) {
    super(dnn);
  }



  /**
   * The peer comes from the native Dnn_ factory, and layers can then be supplied through addLayer.
   */
  public Dnn () {
    super(Dnn_());
  }


  public native void addLayer (DnnLayer layer);


  public native MatrixFloat computeOutput (MatrixFloat input);


  public native VectorFloat computeOutput (VectorFloat input);


  public native void saveNumpy (String baseName);


  public native String toString ();

}
