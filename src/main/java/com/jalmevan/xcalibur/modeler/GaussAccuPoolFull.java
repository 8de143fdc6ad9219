package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * This class represents a {@link GaussAccuPool <code>GaussAccuPool</code>}
 * object specialized for {@link GaussPoolFull <code>GaussPoolFull</code>} objects.
 */
public class GaussAccuPoolFull extends GaussAccuPool
{
  /**
   * Allocates a new GaussAccuPoolFull object.
   * @param sizeC The initial capacity of the object.
   * @param dimN The dimension size.
   */
  public GaussAccuPoolFull(int sizeC, int dimN)
  {
    // Allocates the native pool first, because the superclass only accepts an existing handle.
    super(GaussAccuPoolFull_(sizeC, dimN));
  }

  /**
   * Wraps an existing native object.
   * @param handle The native pointer.
   */
  public GaussAccuPoolFull(long handle)
  {
    // Wraps a handle that already exists; no new native object is allocated.
    super(handle);
  }

  /**
   * Allocates a new GaussAccuPoolFull object.
   * @param stream The input stream where object is read from.
   */
  public GaussAccuPoolFull(ObjectInputStream stream)
  {
    super(GaussAccuPoolFull_(stream));
  }

  /**
   * Allocates a new GaussAccuPoolFull object.
   * @param gaussPool The GaussPoolFull object which is used to create this GaussAccuPoolFull object.
   */
  public GaussAccuPoolFull(GaussPoolFull gaussPool)
  {
    super(GaussAccuPoolFull_(gaussPool));
  }

  public native static long GaussAccuPoolFull_(int sizeC, int dimN);

  public native static long GaussAccuPoolFull_(ObjectInputStream stream);

  public native static long GaussAccuPoolFull_(GaussPoolFull gaussPool);

  /**
   * Reads a GaussAccuPoolFull object from file.
   * @param filename The file name where the object is stored.
   * @return A GaussAccuPool reference.
   */
  public static GaussAccuPool loadObject(String filename)
  {
    // The stream is closed only after the constructor has read the whole object from it.
    ObjectInputStream stream = new ObjectInputStream(new FileInputStream(filename));
    GaussAccuPoolFull accu;
    try
    {
      accu = new GaussAccuPoolFull(stream);
    }
    finally
    {
      stream.close();
    }
    return accu;
  }

  /**
   * Accumulates from an another GaussAccuPool object.
   * @param accu An GaussAccuPool object to accumulate from.
   * @param index1 The first index.
   * @param index2 The second index.
   */
  @Override
  public native void accuFrom(GaussAccuPool accu, int index1, int index2);

  /**
   * Builds a new GaussPool from this accumulator; the pool's concrete type is chosen by the native
   * code.
   */
  @Override
  public native GaussPool createGaussPool();

  public native double klDist(int index1, int index2, double wVar, double maxMinRatio);

  public double klDist(int index1, int index2)
  {
    // Defaults: wVar 1e2 (100) and maxMinRatio 1e-2 (0.01).
    return klDist(index1, index2, 1e2, 1e-2);
  }

  public double klDist(int index1, int index2, double wVar)
  {
    // Keeps the given wVar and uses the default maxMinRatio of 1e-2.
    return klDist(index1, index2, wVar, 1e-2);
  }

  @Override
  public native void scale(double factor);

  public static class Descriptor extends GaussAccuPool.Descriptor
  {
    public Descriptor(String _name,
                      Attributes _attributes,
                      Node _parent,
                      Document _myDocument)
    {
      super(_name, _attributes, _parent, _myDocument);
    }

    @Override
    public Object buildObject(boolean register) throws Throwable
    {
      GaussAccuPoolFull accu;

      // With an href the accumulator is read from a file, and capacity and dimN are ignored.
      String href = getAttribute("href");
      if (href != null)
      {
        Log.getInfo().writeln("<GaussAccuPoolFull href=\"" + href + "\"/>");

        // loadObject always builds a GaussAccuPoolFull, so this cast always succeeds.
        accu = (GaussAccuPoolFull)loadObject(href2fileName(href));
      }
      else
      {
        // Defaults: capacity 200 and dimension 32, when the attributes are absent.
        int sizeC = getIntAttribute("capacity", 200);
        int dimN = getIntAttribute("dimN", 32);

        accu = new GaussAccuPoolFull(sizeC, dimN);
      }
      // The object is registered before its child nodes are built, and the same flag is passed on
      // to them.
      if (register)
        setObject(accu);
      buildNodes(accu, register);
      return accu;
    }

    @Override
    public final Class getType()
    {
      return GaussAccuPoolFull.class;
    }
  };
}
