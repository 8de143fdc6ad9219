package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * This class represents a mixture of Gaussians.
 */
public class GaussPool extends RefObject
{
  /**
   * Wraps a handle that already exists; no new native object is allocated.
   */
  public GaussPool(long handle)
  {
    super(handle);
  }

  public GaussPool(ObjectInputStream stream)
  {
    super(GaussPool_(stream));
  }

  public native static long GaussPool_(ObjectInputStream stream);

  /**
   * Reads a GaussPool object (or derivatives) from an object input stream.
   * @param stream The input stream where object is read from.
   * @return A reference to the GaussPool object.
   */
  public native static GaussPool loadObject(ObjectInputStream stream);

  /**
   * Reads a GaussPool object (or derivatives) from file.
   * @param filename The file name where Gaussian model is stored.
   * @return A reference to the GaussPool object.
   */
  public static GaussPool loadObject(String filename)
  {
    // Goes through the native reader, so the runtime class follows the stream contents rather than
    // being fixed to GaussPool.
    ObjectInputStream stream = new ObjectInputStream(new FileInputStream(filename));
    try
    {
      return loadObject(stream);
    }
    finally
    {
      stream.close();
    }
  }

  /**
   * Adds a new Gaussian to this model.
   * @return The index of the new Gaussian.
   */
  public native int add();

  /**
   * Adds a number of new Gaussians to this model.
   * @param size The number of new Gaussians to add to this model.
   * @return The index of the first Gaussian added.
   */
  public native int add(int size);

  /**
   * Attaches a GaussSelector object to this model.
   * @param gaussSelector GaussSelector is an object that keeps track of current best Gaussians.
   */
  public native void attachGaussSelector(GaussSelector gaussSelector);

  /**
   * Returns a new pool; its runtime class is chosen by the native code.
   */
  public native GaussPool copy();

  /**
   * Copies one Gaussian from gaussPool into position index of this pool.
   */
  public native void copyGauss(int index, GaussPool gaussPool);

  /**
   * Creates a GaussAccuPool object.
   * @return The new GaussAccuPool.
   */
  public native GaussAccuPool createAccus();

  public native void detachGaussSelector();

  public native float getBackOffScore();

  /**
   * Returns the maximum number of Gaussians this model can contain.
   * @return The current gaussian capacity of the model.
   */
  public native int getCapacity();

  /**
   * Returns the dimension size.
   * @return The dimension size.
   */
  public native int getDimN();
  
  public native GaussSelector getGaussSelector();

  public native VectorFloat getIvar(int index);

  public native float getIvarScalar(int index, int dim);

  public native VectorFloat getMean(int index);

  public native float getMeanScalar(int index, int dim);

  public native float getNorm(int index);

  public native int getSize();

  public native boolean hasGaussSelector();

  /**
   * Raises the maximum number of Gaussians by the given amount, for example from 200 to 250 with
   * by set to 50.
   */
  public native void incrCapacity(int by);

  public native void mle(GaussAccuPool gaussAccu);

  public native void mle(GaussAccuPool gaussAccu, double minVar);

  /**
   * The three mle overloads differ only in the optional minVar and maxCond arguments passed to the
   * native code.
   */
  public native void mle(GaussAccuPool gaussAccu, double minVar, double maxCond);

  /**
   * Writes this object to an object output stream.
   * @param stream The output stream where object is written to.
   */
  public native void saveObject(ObjectOutputStream stream);

  public void saveObject(String filename)
  {
    // The stream is closed only after the whole object has been written to it.
    ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(filename));
    try
    {
      saveObject(stream);
    }
    finally
    {
      stream.close();
    }
  }

  public native void setBackOffScore(float backOffScore);

  public native void setIvar(int index, VectorFloat ivar);

  public native void setMean(int index, VectorFloat mean);

  public native void setNorm(int index, float norm);

  /**
   * Returns all the Gaussians in this model as text.
   * @return A string representation of this object.
   */
  @Override
  public native String toString();

  public native String toString(int indent);

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String _name, 
                      Attributes _attributes,
                      Node _parent,
                      Document _myDocument)
    {
      super(_name, _attributes, _parent, _myDocument);
    }

    public Object buildObject(boolean register) throws Throwable
    {
      // The href is fetched with the flag set. This descriptor only loads a pool from a file and
      // never creates an empty one.
      String href = getAttribute("href", true);
      Log.getInfo().writeln("<GaussPool href=\"" + href + "\"/>");

      // The concrete subclass is whatever the file holds, because GaussPool.loadObject dispatches
      // in native code.
      GaussPool gaussPool = loadObject(href2fileName(href));
      if (register)
        setObject(gaussPool);
      buildNodes(gaussPool, register);
      return gaussPool;
    }

    /**
     * Not final, so subclass descriptors can report their own type.
     */
    @Override
    public Class getType()
    {
      return GaussPool.class;
    }
  };
}
