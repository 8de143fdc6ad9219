/*
 * Subclass of GaussAccuPool, a sibling of GaussAccuPoolDiag rather than derived from it, whose
 * native factories build a pool from a capacity and dimension, from a stream, or from a
 * GaussPoolEuclid. It supplies its own native pool creation, merging, distance, scaling and
 * variance accessors. Its Descriptor loads from href when present and otherwise constructs a pool
 * from the capacity and dimN attributes.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorDouble;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class GaussAccuPoolEuclid extends GaussAccuPool {
  public static native long GaussAccuPoolEuclid_(int capacity, int dimN);
  public static native long GaussAccuPoolEuclid_(ObjectInputStream in);
  public static native long GaussAccuPoolEuclid_(GaussPoolEuclid gPool);

  public GaussAccuPoolEuclid(int capacity, int dimN) { super(GaussAccuPoolEuclid_(capacity, dimN)); }
  public GaussAccuPoolEuclid(long handle) { super(handle); }
  public GaussAccuPoolEuclid(ObjectInputStream in) { super(GaussAccuPoolEuclid_(in)); }
  /**
   * Builds from a GaussPoolEuclid specifically; a GaussPoolDiag is accepted only by the Diag and
   * DiagDT constructors.
   */
  public GaussAccuPoolEuclid(GaussPoolEuclid gPool) { super(GaussAccuPoolEuclid_(gPool)); }

  /**
   * Hides the base loadObject and only ever constructs a GaussAccuPoolEuclid, so the Descriptor's
   * cast back from GaussAccuPool cannot fail.
   */
  public static GaussAccuPool loadObject(String fileName) {
    ObjectInputStream in= new ObjectInputStream(new FileInputStream(fileName));
    GaussAccuPoolEuclid m;
    try {
      m = new GaussAccuPoolEuclid(in);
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
  public native double getAccuVarScalar(int i, int iDim);

  @Override
  public native void scale(double w);

  @Override
  public native void setAccuVar(int i, VectorDouble var);

  static public class Descriptor extends GaussAccuPool.Descriptor {
    public Descriptor(String tagName, Attributes attributes, Node node, Document document) {
      super(tagName, attributes, node, document);
    }

    /**
     * Final, so Descriptor subclasses of this class cannot report a different type.
     */
    @Override
    public final Class getType() {
      return GaussAccuPoolEuclid.class;
    }

    @Override
    public Object buildObject(boolean register) throws Throwable {
      // A present href takes priority, and capacity and dimN are then not read.
      final String href= getAttribute("href");
      final GaussAccuPoolEuclid gAccuPool;

      if (href != null) {
        Log.getInfo().writeln("<GaussAccuPoolEuclid href=\"" + href + "\"/>");
        gAccuPool= (GaussAccuPoolEuclid)GaussAccuPoolEuclid.loadObject(href2fileName(href));
      }
      else {
        // Defaults when absent: capacity 200 and dimN 32, the same as the Diag Descriptor.
        final int capacity= getIntAttribute("capacity", 200);
        final int dimN= getIntAttribute("dimN", 32);
        gAccuPool= new GaussAccuPoolEuclid(capacity, dimN);
      }

      if (register) {
        setObject(gAccuPool);
      }

      // Child nodes receive the same register flag as the pool itself.
      buildNodes(gAccuPool, register);

      return gAccuPool;
    }
  }
};
