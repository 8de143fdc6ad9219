/*
 * Base Java wrapper around a native pool of accumulators addressed by int index, with per-index
 * WLH, mass, mean and variance accessors, merging from another pool, distances between entries and
 * conversion to a GaussPool. The Diag, DiagDT and Euclid subclasses replace the distance, scaling,
 * merge, variance and pool-creation methods with their own native versions. Stream loading and
 * saving go through native methods, and the file-name helpers close their streams in finally
 * blocks. Its Descriptor only loads from an href file, then optionally registers the pool and
 * builds child nodes with the same register flag.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorDouble;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class GaussAccuPool extends ModelerFeature {
  public static native long GaussAccuPool_(ObjectInputStream in);

  public GaussAccuPool(long handle) { super(handle); }
  public GaussAccuPool(ObjectInputStream in) { super(GaussAccuPool_(in)); }

  /**
   * Static, so each subclass's loadObject hides this one rather than overriding it; calling
   * GaussAccuPool.loadObject always builds through GaussAccuPool_(in), whatever the file holds.
   */
  public static GaussAccuPool loadObject(String fileName) {
    ObjectInputStream in= new ObjectInputStream(new FileInputStream(fileName));
    GaussAccuPool m;
    try {
      m = new GaussAccuPool(in);
    } finally {
      in.close();
    }
    return m;
  }

  @Override
  public native void saveObject(ObjectOutputStream out);

  public void saveObject(String fileName) {
    ObjectOutputStream out= new ObjectOutputStream(new FileOutputStream(fileName));
    try {
      this.saveObject(out);
    } finally {
      out.close();
    }
  }

  public native int getSize();

  public native int getCapacity();

  public native void incrCapacity(int n);

  public native void init();

  public native int add();

  public native int add(int iClone);

  public native String toString(int i);

  @Override
  public native String toString();

  @Override
  public native String nameOf(int i);

  @Override
  public native int indexOf(String s);

  public native int getDimN();

  public native double getAccuWLH(int i);

  public native void setAccuWLH(int i, double countN);

  public native double getAccuMass(int i);

  public native void setAccuMass(int i, double value);

  public native void setAccuMean(int i, VectorDouble ave);

  public native double getAccuMeanScalar(int i, int iDim);

  public native void setAccuVar(int i, VectorDouble var);

  public native double getAccuVarScalar(int i, int iDim);

  public native void scale(double wConst);

  public native void modelAccu(FeatureFrame frame, int iMap, int iModel, float weight);

  public native double dist(int i1, int i2);

  public native void accuFrom(GaussAccuPool a2, int from, int to);

  public native GaussPool createGaussPool();

  public native void loadObjectAdd(ObjectInputStream in);

  /**
   * Instance counterpart of loadObject: the stream goes to this pool's native reader instead of
   * producing a new pool, and it is closed in finally.
   */
  public void loadObjectAdd(String fileName) {
    ObjectInputStream in= new ObjectInputStream(new FileInputStream(fileName));
    try {
      this.loadObjectAdd(in);
    } finally {
      in.close();
    }
  }

  @Override
  public native boolean hasNames();

  @Override
  public native int getModelN();

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor(String tagName, Attributes attributes, Node node, Document document) {
      super(tagName, attributes, node, document);
    }

    /**
     * getType is not final here, so the subclass Descriptors can override it to report their own
     * types.
     */
    @Override
    public Class getType() {
      return GaussAccuPool.class;
    }

    public Object buildObject(boolean register) throws Throwable {
      // Here href is requested with the flag true, and the subclass Descriptors use the
      // one-argument form and check for null. This one has no fallback branch and always loads
      // from the href file.
      final String href= getAttribute("href", true);

      Log.getInfo().writeln("<GaussAccuPool href=\"" + href + "\"/>");
      final GaussAccuPool gAccuPool= GaussAccuPool.loadObject(href2fileName(href));

      if (register) {
        setObject(gAccuPool);
      }

      buildNodes(gAccuPool, register);

      return gAccuPool;
    }
  }
};
