package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * This class represents a mixture of Gaussians which have Diagonal Covariance Matrices Compressed (CDCM).
 */
public class GaussPoolCompDiag extends GaussPool
{
  public GaussPoolCompDiag(long handle)
  {
    super(handle);
  }

  public GaussPoolCompDiag(ObjectInputStream stream)
  {
    super(GaussPoolCompDiag_(stream));
  }

  public GaussPoolCompDiag(GaussPoolDiag gaussPool)
  {
    // Defaults withN to true.
    super(GaussPoolCompDiag_(gaussPool, true));
  }

  public GaussPoolCompDiag(GaussPoolDiag gaussPool, boolean withN)
  {
    super(GaussPoolCompDiag_(gaussPool, withN));
  }

  /**
   * The two arrays are passed to the native code together with the source diagonal pool.
   */
  public GaussPoolCompDiag(GaussPoolDiag gaussPool, float[] ivarIndicePtr, float[] meanIndicePtr)
  {
    super(GaussPoolCompDiag_(gaussPool, ivarIndicePtr, meanIndicePtr));
  }

  public native static long GaussPoolCompDiag_(ObjectInputStream stream);

  /**
   * Compression constructor. Creates the code books and asociates each Gaussian to the nearest code book.
   */
  public native static long GaussPoolCompDiag_(GaussPoolDiag gaussPool, boolean withN);

  public native static long GaussPoolCompDiag_(GaussPoolDiag gaussPool, float[] ivarIndicePtr, float[] meanIndicePtr);

  /**
   * Static, so the iteration count is shared by the whole class rather than held per instance.
   */
  public native static int getIterN();

  public static GaussPool loadObject(String filename)
  {
    ObjectInputStream stream = new ObjectInputStream(new FileInputStream(filename));
    GaussPoolCompDiag gaussPool;
    try
    {
      // Always constructs a GaussPoolCompDiag, whatever subclass the file might describe.
      gaussPool = new GaussPoolCompDiag(stream);
    }
    finally
    {
      stream.close();
    }
    return gaussPool;
  }

  /**
   * Changes the class-wide setting. Because it is static, the new value applies to every later
   * use, not to one instance.
   */
  public native static void setIterN(int iterN);

  @Override
  public native GaussAccuPool createAccus();

  @Override
  public native int getCapacity();
  
  /**
   * Returns the dimension size.
   * @return The dimension size.
   */
  @Override
  public native int getDimN();

  @Override
  public native VectorFloat getIvar(int index);

  /**
   * The matrix returned here is separate from the per-Gaussian vectors returned by getIvar.
   */
  public native MatrixFloat getIvarCB();
  
  @Override
  public native float getIvarScalar(int index, int dim);

  @Override
  public native VectorFloat getMean(int index);

  public native MatrixFloat getMeanCB();

  @Override
  public native float getMeanScalar(int index, int dim);

  /**
   * Gets the normalization constant of the specified Gaussian.
   */
  @Override
  public native float getNorm(int index);

  @Override
  public native int getSize();

  /**
   * Writes this object to an object output stream.
   * @param stream The output stream where object is written to.
   */
  @Override
  public native void saveObject(ObjectOutputStream stream);

  @Override
  public native void setIvar(int index, VectorFloat ivar);

  @Override
  public native void setMean(int index, VectorFloat mean);

  /**
   * Sets the normalization constant of the specified Gaussian.
   * @param index The index of the requested Gaussian.
   * @param norm Normalization constant.
   */
  @Override
  public native void setNorm(int index, float norm);

  /**
   * @return A string representation of this object.
   */
  @Override
  public native String toString();

  @Override
  public native String toString(int indent);

  public static class Descriptor extends GaussPool.Descriptor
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
      String href = getAttribute("href");
      // A compressed pool can only come from a file here; there are no attributes from which to
      // build one.
      if (href != null)
      {
        Log.getInfo().writeln("<GaussPoolCompDiag href=\"" + href + "\"/>");

        // loadObject always builds a GaussPoolCompDiag, so this cast always succeeds.
        GaussPoolCompDiag pool = (GaussPoolCompDiag)loadObject(href2fileName(href));
        if (register)
          setObject(pool);
        buildNodes(pool, register);
        return pool;
      }
      else
      {
        // A missing href is reported as a NullPointerException with a message, not as a null
        // return.
        throw new NullPointerException("No href given.");
      }
    }

    @Override
    public Class getType()
    {
      return GaussPoolCompDiag.class;
    }
  };
}
