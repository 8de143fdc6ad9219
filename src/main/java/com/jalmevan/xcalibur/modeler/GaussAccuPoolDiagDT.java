/*
 * Subclass of GaussAccuPoolDiag whose native factories take an extra boolean flag when building
 * from a capacity and dimension or from a GaussPoolDiag. It adds native cancelMass and
 * getAccuGenMass. Its Descriptor follows the Diag pattern: load from href if present, otherwise
 * construct from capacity, dimN and doCancelMass.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class GaussAccuPoolDiagDT extends GaussAccuPoolDiag {
  public static native long GaussAccuPoolDiagDT_(int capacity, int dimN, boolean doCancelWeight);
  public static native long GaussAccuPoolDiagDT_(ObjectInputStream in);
  public static native long GaussAccuPoolDiagDT_(GaussPoolDiag gPool, boolean doCancelWeight);

  /**
   * The doCancelMass argument is passed unchanged to the native factory's doCancelWeight
   * parameter.
   */
  public GaussAccuPoolDiagDT(int capacity, int dimN, boolean doCancelMass) { super(GaussAccuPoolDiagDT_(capacity, dimN, doCancelMass)); }
  public GaussAccuPoolDiagDT(long handle) { super(handle); }
  public GaussAccuPoolDiagDT(ObjectInputStream in) { super(GaussAccuPoolDiagDT_(in)); }
  public GaussAccuPoolDiagDT(GaussPoolDiag gPool, boolean doCancelWeight) { super(GaussAccuPoolDiagDT_(gPool, doCancelWeight)); }

  /**
   * Hides GaussAccuPoolDiag.loadObject; it returns the base type, but the object it builds is
   * always a GaussAccuPoolDiagDT, so the Descriptor's cast holds.
   */
  public static GaussAccuPool loadObject(String fileName) {
    ObjectInputStream in= new ObjectInputStream(new FileInputStream(fileName));
    GaussAccuPoolDiagDT m;
    try {
      m = new GaussAccuPoolDiagDT(in);
    } finally {
      in.close();
    }
    return m;
  }

  public native void cancelMass();

  public native double getAccuGenMass(int i);

  public static class Descriptor extends GaussAccuPoolDiag.Descriptor {
    public Descriptor(String tagName, Attributes attributes, Node node, Document document) {
      super(tagName, attributes, node, document);
    }

    /**
     * Final here, unlike the Diag Descriptor's getType, so no further Descriptor subclass can
     * change the reported type.
     */
    @Override
    public final Class getType() {
      return GaussAccuPoolDiagDT.class;
    }

    @Override
    public Object buildObject(boolean register) throws Throwable {
      final String href= getAttribute("href");
      final GaussAccuPoolDiagDT gAccuPool;

      if (href != null) {
        Log.getInfo().writeln("<GaussAccuPoolDiagDT href=\"" + href + "\"/>");
        gAccuPool= (GaussAccuPoolDiagDT)GaussAccuPoolDiagDT.loadObject(href2fileName(href));
      }
      else {
        final int capacity= getIntAttribute("capacity", 200);
        final int dimN= getIntAttribute("dimN", 32);
        // doCancelMass defaults to true, so a pool built only from capacity and dimN gets the flag
        // set unless the element turns it off.
        final boolean doCancelMass= getBooleanAttribute("doCancelMass", true);
        gAccuPool= new GaussAccuPoolDiagDT(capacity, dimN, doCancelMass);
      }

      if (register) {
        setObject(gAccuPool);
      }

      buildNodes(gAccuPool, register);

      return gAccuPool;
    }
  }
};
