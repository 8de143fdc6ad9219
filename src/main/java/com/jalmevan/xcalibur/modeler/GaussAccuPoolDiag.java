/*
 * Subclass of GaussAccuPool whose native factories build a pool from a capacity and dimension,
 * from a stream, or from a GaussPoolDiag. It swaps in native versions of pool creation, merging,
 * distance, scaling and the variance accessors. Its Descriptor loads from href when present and
 * otherwise constructs a pool from the capacity and dimN attributes.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorDouble;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class GaussAccuPoolDiag extends GaussAccuPool {
  public static native long GaussAccuPoolDiag_(int capacity, int dimN);
  public static native long GaussAccuPoolDiag_(ObjectInputStream in);
  public static native long GaussAccuPoolDiag_(GaussPoolDiag gPool);

  public GaussAccuPoolDiag(int capacity, int dimN) { super(GaussAccuPoolDiag_(capacity, dimN)); }
  public GaussAccuPoolDiag(long handle) { super(handle); }
  public GaussAccuPoolDiag(ObjectInputStream in) { super(GaussAccuPoolDiag_(in)); }
  public GaussAccuPoolDiag(GaussPoolDiag gPool) { super(GaussAccuPoolDiag_(gPool)); }

  /**
   * Declared to return GaussAccuPool, so the Descriptor casts the result back; the cast cannot
   * fail because this method only ever constructs a GaussAccuPoolDiag.
   */
  public static GaussAccuPool loadObject(String fileName) {
    ObjectInputStream in= new ObjectInputStream(new FileInputStream(fileName));
    GaussAccuPoolDiag m;
    try {
      m = new GaussAccuPoolDiag(in);
    } finally {
      in.close();
    }
    return m;
  }

  @Override
  public native GaussPool createGaussPool();

  @Override
  public native void accuFrom(GaussAccuPool a2, int from, int to);

  @Override
  public native double dist(int i1, int i2);

  @Override
  public native void scale(double w);

  @Override
  public native void setAccuVar(int i, VectorDouble var);

  @Override
  public native double getAccuVarScalar(int i, int iDim);

  public static class Descriptor extends GaussAccuPool.Descriptor {
    public Descriptor(String tagName, Attributes attributes, Node node, Document document) {
      super(tagName, attributes, node, document);
    }

    @Override
    public Class getType() {
      return GaussAccuPoolDiag.class;
    }

    @Override
    public Object buildObject(boolean register) throws Throwable {
      // Overrides the base buildObject so that href becomes optional: with href the pool is read
      // from the file, and without it a new pool is constructed.
      final String href= getAttribute("href");
      final GaussAccuPoolDiag gAccuPool;

      if (href != null) {
        Log.getInfo().writeln("<GaussAccuPoolDiag href=\"" + href + "\"/>");
        gAccuPool= (GaussAccuPoolDiag)GaussAccuPoolDiag.loadObject(href2fileName(href));
      }
      else {
        // Defaults when absent: capacity 200 and dimN 32; neither is read when href is given.
        final int capacity= getIntAttribute("capacity", 200);
        final int dimN= getIntAttribute("dimN", 32);
        gAccuPool= new GaussAccuPoolDiag(capacity, dimN);
      }

      if (register) {
        setObject(gAccuPool);
      }

      buildNodes(gAccuPool, register);

      return gAccuPool;
    }
  }
};
