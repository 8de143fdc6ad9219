/*
 * Wraps a native accumulator pool for GaussPoolRad models. Each constructor either gets a long
 * handle from the matching native factory (from a capacity and dimension, an object stream or a
 * GaussPoolRad) or adopts a given handle, and passes it to GaussAccuPool. Accumulation, distance,
 * variance access and scaling are native calls on that handle. The Descriptor builds an instance
 * from XML by loading the file named by href, or else allocating one from attributes, then
 * optionally registers it and builds its child nodes.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorDouble;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * A {@link GaussAccuPool} specialized for {@link GaussPoolRad} objects.
 */
public class GaussAccuPoolRad extends GaussAccuPool
{
  public GaussAccuPoolRad(int sizeC, int dimN)
  {
    super(GaussAccuPoolRad_(sizeC, dimN));
  }

  public GaussAccuPoolRad(long handle)
  {
    super(handle);
  }

  public GaussAccuPoolRad(ObjectInputStream stream)
  {
    super(GaussAccuPoolRad_(stream));
  }

  public GaussAccuPoolRad(GaussPoolRad gaussPool)
  {
    super(GaussAccuPoolRad_(gaussPool));
  }

  public native static long GaussAccuPoolRad_(int sizeC, int dimN);

  public native static long GaussAccuPoolRad_(ObjectInputStream stream);

  public native static long GaussAccuPoolRad_(GaussPoolRad gaussPool);

  /**
   * Reads one object from the file; the finally block closes the stream even when the read throws,
   * and the result is returned typed as GaussAccuPool.
   */
  public static GaussAccuPool loadObject(String filename)
  {
    ObjectInputStream stream = new ObjectInputStream(new FileInputStream(filename));
    GaussAccuPoolRad accu;
    try
    {
      accu = new GaussAccuPoolRad(stream);
    }
    finally
    {
      stream.close();
    }
    return accu;
  }

  @Override
  public native void accuFrom(GaussAccuPool accu, int index1, int index2);

  @Override
  public native GaussPool createGaussPool();

  @Override
  public native double dist(int index1, int index2);

  @Override
  public native double getAccuVarScalar(int index, int dim);

  @Override
  public native void scale(double factor);

  @Override
  public native void setAccuVar(int index, VectorDouble accuVar);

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
      GaussAccuPoolRad accu;

      String href = getAttribute("href");
      if (href != null)
      {
        Log.getInfo().writeln("<GaussAccuPoolRad href=\"" + href + "\"/>");

        // The cast holds because loadObject always constructs a GaussAccuPoolRad.
        accu = (GaussAccuPoolRad)loadObject(href2fileName(href));
      }
      else
      {
        // Absent attributes default to capacity 200 and dimension 32, so a node giving only
        // dimN="13" yields sizeC 200 and dimN 13.
        int sizeC = getIntAttribute("capacity", 200);
        int dimN = getIntAttribute("dimN", 32);

        accu = new GaussAccuPoolRad(sizeC, dimN);
      }
      // setObject runs before buildNodes, and the same register flag is passed on to the child
      // nodes.
      if (register)
        setObject(accu);
      buildNodes(accu, register);
      return accu;
    }

    @Override
    public final Class getType()
    {
      return GaussAccuPoolRad.class;
    }
  };
}
