package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.MatrixDouble;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Adaptation tree over an acoustic model, given either as a GaussSetMap or as a MixGaussMap.
 */
public class GaussAdaptTree extends RefObject
{
  public GaussAdaptTree()
  {
    super(GaussAdaptTree_());
  }

  public GaussAdaptTree(long handle)
  {
    super(handle);
  }

  public GaussAdaptTree(ObjectInputStream stream)
  {
    super(GaussAdaptTree_(stream));
  }

  public GaussAdaptTree(GaussSetMap gaussSetMap)
  {
    super(GaussAdaptTree_(gaussSetMap));
  }

  public GaussAdaptTree(MixGaussMap mixGaussMap)
  {
    super(GaussAdaptTree_(mixGaussMap));
  }

  public static native long GaussAdaptTree_();

  public static native long GaussAdaptTree_(ObjectInputStream stream);

  public static native long GaussAdaptTree_(GaussSetMap gaussSetMap);

  public static native long GaussAdaptTree_(MixGaussMap mixGaussMap);

  /**
   * Reads the tree only; no acoustic model is attached, so one must be set before apply is called.
   */
  public static GaussAdaptTree loadObject(String filename)
  {
    ObjectInputStream stream = new ObjectInputStream(new FileInputStream(filename));
    GaussAdaptTree object;
    try
    {
      object = new GaussAdaptTree(stream);
    }
    finally
    {
      stream.close();
    }
    return object;
  }

  public static GaussAdaptTree loadObject(String filename, GaussSetMap gaussSetMap)
  {
    ObjectInputStream stream = new ObjectInputStream(new FileInputStream(filename));
    GaussAdaptTree object;
    try
    {
      object = new GaussAdaptTree(stream);
      // The model is attached after the tree is read and before the stream is closed.
      object.setAcousticModel(gaussSetMap);
    }
    finally
    {
      stream.close();
    }
    return object;
  }

  public static GaussAdaptTree loadObject(String filename, MixGaussMap mixGaussMap)
  {
    ObjectInputStream stream = new ObjectInputStream(new FileInputStream(filename));
    GaussAdaptTree object;
    try
    {
      object = new GaussAdaptTree(stream);
      object.setAcousticModel(mixGaussMap);
    }
    finally
    {
      stream.close();
    }
    return object;
  }

  public native void add(String groups);

  public native void addAll();

  /**
   Applies the adaptation to the AcousticModel borrowed by this instance.
   */
  public native void apply();

  /**
   Performs a universal acoustic model regression tree construction.
   @see #apply
   */
  public void build()
  {
    // Defaults: 4 end nodes and 4 iterations. The Descriptor uses 6 iterations instead.
    build(4, 4);
  }

  /**
   Performs a universal acoustic model regression tree construction.
   @param nodeN - Number of end nodes in the tree.
   @see #apply
   */
  public void build(int nodeN)
  {
    build(nodeN, 4);
  }

  /**
   Performs a universal acoustic model regression tree construction.
   @param nodeN - Number of end nodes in the tree.
   @param iterN - Number of iterations in constructing the clusters.
   @see #apply
   */
  public native void build(int nodeN, int iterN);

  /**
   Performs a universal acoustic model regression tree construction.
   @see #apply
   */
  public native void build(int iterN, int step, double offset);

  /**
   Estimates the <code>_parameters</code> to be applied to the AcousticModel in the sense of Maximum Likelihood. Assumes the adaptation
   observation file is unique.
   @param percentage Number between 0 and 1
   */
  public int estimate(double percentage)
  {
    // Uses the complete algorithm by default.
    return estimate(percentage, true);
  }

  /**
   Estimates the <code>_parameters</code> to be applied to the AcousticModel in the sense of Maximum Likelihood. Assumes the adaptation
   observation file is unique.
   @param percentage Number between 0 and 1
   */
  public native int estimate(double percentage, boolean complete);

  /**
   Estimates the <code>_parameters</code> to be applied to the AcousticModel in the sense of Maximum Likelihood. Assumes the adaptation
   observation file is unique.
   */
  public void estimateSingle()
  {
    // Uses the complete algorithm by default.
    estimateSingle(true);
  }

  /**
   Estimates the <code>_parameters</code> to be applied to the AcousticModel in the sense of Maximum Likelihood. Assumes the adaptation
   observation file is unique.
   @param complete - if true use complete algorithm, if false use ponderated algorithm.
   */
  public native void estimateSingle(boolean complete);

  public native GaussSetMap getGaussSetMap();

  public native MixGaussMap getMixGaussMap();

  public native GaussAdaptTreeNode getNode(int index);
  
  public native int getNodeN();

  public native MatrixDouble getNodeTrf(int index);

  public native MatrixDouble getTransform(int index);

  public native int getTransformN();

  public native boolean hasGaussSetMap();

  public native boolean hasMixGaussMap();

  public native void loadTransforms(ObjectInputStream inputStream);

  public void loadTransforms(String filename)
  {
    // The stream is closed only after the native code has read the transforms from it.
    ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
    try
    {
      loadTransforms(inputStream);
    }
    finally
    {
      inputStream.close();
    }
  }

  public native void reset();

  public native void saveObject(ObjectOutputStream outputStream);

  /**
   * The stream is closed only after the whole tree has been written to it.
   */
  public void saveObject(String filename)
  {
    ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filename));
    try
    {
      saveObject(outputStream);
    }
    finally
    {
      outputStream.close();
    }
  }

  public native void saveTransforms(ObjectOutputStream outputStream);

  /**
   * Writes only the transforms, not the tree. loadTransforms(String) reads them back.
   */
  public void saveTransforms(String filename)
  {
    ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filename));
    try
    {
      saveTransforms(outputStream);
    }
    finally
    {
      outputStream.close();
    }
  }

  public native void setAcousticModel(GaussSetMap gaussSetMap);

  public native void setAcousticModel(MixGaussMap mixGaussMap);

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String _name,
                      Attributes _attributes,
                      Node _parent,
                      Document _myDocument)
    {
      super(_name, _attributes, _parent, _myDocument);
    }

    /**
     * With an href the tree is loaded and gaussSetMap is attached to it. Otherwise a new tree is
     * built over that map.
     */
    public Object buildObject(GaussSetMap gaussSetMap, boolean register) throws Throwable
    {
      GaussAdaptTree object;

      String href = getAttribute("href");
      if (href != null)
      {
        Log.getInfo().write("<GaussAdaptTree href=\"" + href + "\"/>\n");

        object = loadObject(href2fileName(href), gaussSetMap);
      }
      else
      {
        // The "depth" attribute is passed as nodeN, the number of end nodes, with a default of 4.
        // The iteration count defaults to 6, not the 4 used by build().
        int nodeN = getIntAttribute("depth", 4);
        int iterN = getIntAttribute("iterN", 6);

        object = new GaussAdaptTree(gaussSetMap);
        // All groups are added before build runs.
        object.addAll();
        object.build(nodeN, iterN);
      }
      if (register)
        setObject(object);
      // Child nodes are always built with registration off, whatever register is.
      buildNodes(object, false);
      return object;
    }

    public Object buildObject(MixGaussMap mixGaussMap, boolean register) throws Throwable
    {
      GaussAdaptTree object;

      String href = getAttribute("href");
      if (href != null)
      {
        Log.getInfo().write("<GaussAdaptTree href=\"" + href + "\"/>\n");

        object = loadObject(href2fileName(href), mixGaussMap);
      }
      else
      {
        // Same defaults as the GaussSetMap variant: 4 for nodeN from "depth", and 6 for iterN.
        int nodeN = getIntAttribute("depth", 4);
        int iterN = getIntAttribute("iterN", 6);

        object = new GaussAdaptTree(mixGaussMap);
        object.addAll();
        object.build(nodeN, iterN);
      }
      if (register)
        setObject(object);
      // Child nodes are always built with registration off, whatever register is.
      buildNodes(object, false);
      return object;
    }

    public Object buildObject(MixtureMap mixtureMap, boolean register) throws Throwable
    {
      // A MixtureMap is handled through its GaussSetMap, so it follows the GaussSetMap path above.
      return buildObject(mixtureMap.getGaussSetMap(), register);
    }

    @Override
    public final Class getType()
    {
      return GaussAdaptTree.class;
    }
  };
}
