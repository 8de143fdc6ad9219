/*
 * Gives Java access to a native tree model. The object holds a handle from one of the static
 * HnnTree_ factories, which is passed to ModelerFeature, and nearly every method is a native call
 * on that handle. The Java code adds only a few things: overloads that fill in defaults (model
 * name "M", cluster prefix "N", sampler arguments), array loops that set per-dimension values
 * index by index, and file-name wrappers that open a stream, delegate to the stream overload and
 * close it. The nested Descriptor builds a tree from XML: it loads from href or constructs from a
 * predictor map and dimN, applies attributes over the tree's current values, optionally registers
 * the tree, and then builds child nodes, putting each HnnItem child into the tree.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.inducer.InducerTree;
import com.jalmevan.xcalibur.modeler.GaussAccuPoolDiag;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class HnnTree extends ModelerFeature
{
  /**
   * Adopts a handle obtained elsewhere; the other two constructors get theirs from the matching
   * static HnnTree_ factory, which is evaluated before super runs.
   */
  public HnnTree(long x)
  {
    super(x);
  }

  public static native long HnnTree_(ObjectInputStream in);

  public HnnTree(ObjectInputStream in)
  {
    super(HnnTree_(in));
  }

  public static native long HnnTree_(HnnPredictorMap predictorMap, int dimN);

  public HnnTree(HnnPredictorMap predictorMap, int dimN)
  {
    super(HnnTree_(predictorMap, dimN));
  }

  public native int put(HnnItem item);

  public native HnnItem get(String name);

  public native HnnItem getAt(int i);

  public native int getIndex(String name);

  public native void removeAllNodes();

  public native int leafN();

  public native int nodeN();

  public native int reachableNodes();

  public native int reachableItems();

  public native int reachableLeaves();

  public native int maxDepth();

  public native int getSize();

  public native String merge(int i, String modelName);

  /**
   * The short merge forms fill modelName with "M", so merge(3) is merge(3, "M").
   */
  public String merge(int i)
  {
    return merge(i, "M");
  }

  public native String merge(String name, int i, String modelName);

  public String merge(String name, int i)
  {
    return merge(name, i, "M");
  }

  public native String trace(String name);

  public native String clusterBU(double margin, double countT, String clusterPfx);

  /**
   * Each short clusterBU and clusterTD overload passes "N" as clusterPfx and keeps the other
   * arguments in the same order.
   */
  public String clusterBU(double margin, double countT)
  {
    return clusterBU(margin, countT, "N");
  }

  public native String clusterBU(String[] neighbors, double margin, double countT, String clusterPfx);

  public String clusterBU(String[] neighbors, double margin, double countT)
  {
    return clusterBU(neighbors, margin, countT, "N");
  }

  public native String clusterTD(int maxLeafN, double margin, double countT, String clusterPfx);

  public String clusterTD(int maxLeafN, double margin, double countT)
  {
    return clusterTD(maxLeafN, margin, countT, "N");
  }

  public native String clusterTD(String[] neighbors, int maxLeafN, double margin, double countT, String clusterPfx);

  public String clusterTD(String[] neighbors, int maxLeafN, double margin, double countT)
  {
    return clusterTD(neighbors, maxLeafN, margin, countT, "N");
  }

  public native void accu(FeatureFrame x, int n, int dimX, double w);

  @Override
  public native double score(FeatureFrame x, int n, int dimX);

  public native double score(FeatureFrame x, int n, String dimName);

  public native void count(int dimX);

  public native void update(int n);

  public native void update(String dimName);

  public native void update();

  public native void setPredictorMap(HnnPredictorMap predictorMap);

  public native void setDesiredAll();

  public native void setDesiredN(int dimX, int desiredN);

  public native int getDesiredN(int dimX);

  /**
   * Element i goes to dimension i, so {4, 8} calls setDesiredN(0, 4) and then setDesiredN(1, 8).
   * Dimensions past the array end keep their values, an empty array changes nothing, and a null
   * array throws NullPointerException on length.
   */
  public void setDesiredA(int[] desiredA)
  {
    for (int i = 0; i < desiredA.length; i++)
      setDesiredN(i, desiredA[i]);
  }

  public native void setDesiredN(int desiredN);

  public native void setIterN(int iterN);

  public native void setPruneT(double pruneT);

  public native double getPruneT();

  public native double getCountT();

  public native void setTrain(boolean train);

  public native boolean getTrain();

  public native void setBufferN(int dimX, int bufferN);

  public native int getBufferN(int dimX);

  /**
   * Same index-to-dimension rule as setDesiredA, through setBufferN: {16} sets only dimension 0 to
   * 16.
   */
  public void setBufferA(int[] bufferA)
  {
    for (int i = 0; i < bufferA.length; i++)
      setBufferN(i, bufferA[i]);
  }

  public native void setBufferN(int bufferN);

  public native void setRoot(String root);

  public native String getRoot();

  public native void createAccus();

  @Override
  public native void modelAccu(FeatureFrame x, int n, int modelX, double w);

  public native double modelPosterior(FeatureFrame x, int n, int modelX);

  public native double modelPrior(int modelX);

  public native void clearAccus();

  public native void clearCounts();

  public native void destroyAccus();

  public native boolean hasPredictorMap();

  public native HnnPredictorMap getPredictorMap();

  @Override
  public native int getModelN();

  public native int getChildBits();

  public native int getDimN();

  public native int getIterN();

  public native int getRootX();

  public native void setRootX(int rootX);

  public native String getSamplePath();

  public native void setSamplePath(String samplePath);

  public native boolean getSDP();

  public native void setSDP(boolean SDP);

  public native double getSDPOffset();

  public native void setSDPOffset(double SDPOffset);

  public native void setPriorWeight(double priorWeight);

  public native double getPriorWeight();

  public native void setDivPriors(boolean yesno);

  public native boolean getDivPriors();

  /**
   * Unlike the other setters this one returns an int; Descriptor.buildObject discards it.
   */
  public native int setCountT(double countT);

  @Override
  public native String nameOf(int i);

  @Override
  public native int indexOf(String name);

  public native void saveAccus(ObjectOutputStream o);

  /**
   * The stream is closed in finally, so it is released even when the native save throws; if
   * opening the file throws, there is no stream to close and the exception reaches the caller.
   */
  public
  void saveAccus(String fileName)
  {
    ObjectOutputStream outStream = new ObjectOutputStream(new FileOutputStream(fileName));
    try
    {
      saveAccus(outStream);
    }
    finally
    {
      outStream.close();
    }
  }

  public native void loadAccus(ObjectInputStream in);

  public
  void loadAccus(String fileName)
  {
    ObjectInputStream inStream = new ObjectInputStream(new FileInputStream(fileName));
    try
    {
      loadAccus(inStream);
    }
    finally
    {
      inStream.close();
    }
  }

  public native void createSamplers(double priorWeight, boolean perttb);

  /**
   * Both short forms pass perttb false; the no-argument form also passes priorWeight 0.0.
   */
  public void createSamplers(double priorWeight)
  {
    createSamplers(priorWeight, false);
  }

  public void createSamplers()
  {
    createSamplers(0.0, false);
  }

  public native void clearSamplers();

  public native void destroySamplers();

  public native void saveSamplers(int iterN, boolean save1st);

  /**
   * Both short forms pass save1st true; the no-argument form also passes iterN 0.
   */
  public void saveSamplers(int iterN)
  {
    saveSamplers(iterN, true);
  }

  public void saveSamplers()
  {
    saveSamplers(0, true);
  }

  public static native HnnTree loadPartial(ObjectInputStream in, HnnPredictorMap predictorMap);

  /**
   * hnnTree is returned only after the native load has assigned it; a throwing load still closes
   * the stream in finally and then propagates, so nothing is returned.
   */
  public static HnnTree loadPartial(String fileName, HnnPredictorMap predictorMap)
  {
    ObjectInputStream inStream = new ObjectInputStream(new FileInputStream(fileName));
    HnnTree hnnTree;
    try
    {
      hnnTree = loadPartial(inStream, predictorMap);
    }
    finally
    {
      inStream.close();
    }
    return hnnTree;
  }

  public native int addFromTree(InducerTree tree);

  @Override
  public native void saveObject(ObjectOutputStream out);

  /**
   * Same wrapper shape as saveAccus(String), delegating to the native
   * saveObject(ObjectOutputStream).
   */
  public void saveObject(String fileName)
  {
    ObjectOutputStream outStream = new ObjectOutputStream(new FileOutputStream(fileName));
    try
    {
      saveObject(outStream);
    }
    finally
    {
      outStream.close();
    }
  }

  public native void savePartial(ObjectOutputStream out);

  /**
   * Same wrapper shape as saveObject(String), but it delegates to savePartial(ObjectOutputStream).
   */
  public void savePartial(String fileName)
  {
    ObjectOutputStream outStream = new ObjectOutputStream(new FileOutputStream(fileName));
    try
    {
      savePartial(outStream);
    }
    finally
    {
      outStream.close();
    }
  }

  @Override
  public native boolean hasNames();

  public native GaussAccuPoolDiag getGaussAccuPool();

  public native boolean hasGaussAccuPool();

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String tag, Attributes attrs, Node parent, Document doc)
    {
      super(tag, attrs, parent, doc);
    }

    @Override
    public Object buildDescriptor(com.jalmevan.xcalibur.xml.Descriptor descr, Object parent, boolean register)
            throws
            Throwable
    {
      // register is handed to the child's getObject. The object is put into this tree only when it
      // is an HnnItem; other children are built but not added.
      Object obj = descr.getObject(register);
      if (obj instanceof HnnItem)
         ((HnnTree)parent).put((HnnItem)obj);
      // With register, the child descriptor is dropped from this node once its object has been taken.
      if (register)
        this.removeChild(descr);
      return obj;
    }

    /**
     * Attributes are applied only after the tree exists, whether it came from the href file or the
     * constructor, so XML values override what the file holds. Registration and child building
     * come last, so children are built against a fully configured tree.
     */
    public Object buildObject(HnnPredictorMap predictorMap, boolean register)
            throws
            Throwable
    {
      HnnTree hnnTree;
      String href = this.getAttribute("href");
      // dimN is read even when href is set, but only the constructor path uses it.
      int dimN = this.getIntAttribute("dimN");
      if (href != null)
      {
        Log.getInfo().writeln("<HnnTree href=\"" + href + "\"/>");
        // predictorMap is null here when the boolean-only buildObject was called.
        hnnTree = HnnTree.loadPartial(href2fileName(href), predictorMap);
      }
      else// href == null
        hnnTree = new HnnTree(predictorMap, dimN);
      // Each optional attribute defaults to the tree's own current value, so a missing one leaves
      // that setting unchanged: with no "pruneT" attribute the call is setPruneT(getPruneT()).
      hnnTree.setTrain(this.getBooleanAttribute("train", hnnTree.getTrain()));
      String samplePath = this.getAttribute("samplePath", false);
      if (samplePath != null)
        hnnTree.setSamplePath(samplePath);
      int[] bufferN;
      // bufferA and desiredA follow the same index-to-dimension rule as setBufferA and
      // setDesiredA; a null result skips the loop and leaves every dimension unchanged.
      if ((bufferN = this.getIntArrayAttribute("bufferA")) != null)
        for (int i = 0; i < bufferN.length; i++)
          hnnTree.setBufferN(i, bufferN[i]);
      int[] desiredN;
      if ((desiredN = this.getIntArrayAttribute("desiredA")) != null)
        for (int i = 0; i < desiredN.length; i++)
          hnnTree.setDesiredN(i, desiredN[i]);
      hnnTree.setCountT(this.getDoubleAttribute("countT", hnnTree.getCountT()));
      hnnTree.setDivPriors(this.getBooleanAttribute("divPriors", hnnTree.getDivPriors()));
      hnnTree.setPriorWeight(this.getDoubleAttribute("priorWeight", hnnTree.getPriorWeight()));
      hnnTree.setPruneT(this.getDoubleAttribute("pruneT", hnnTree.getPruneT()));
      hnnTree.setSDP(this.getBooleanAttribute("SDP", hnnTree.getSDP()));
      hnnTree.setSDPOffset(this.getDoubleAttribute("SDPOffset", hnnTree.getSDPOffset()));
      // With register, the descriptor holds the tree before its children are built.
      if (register)
        this.setObject(hnnTree);
      // hnnTree is handed to buildNodes as the parent object, which buildDescriptor casts to
      // HnnTree; the second argument is false whatever register is.
      this.buildNodes(hnnTree, false);
      return hnnTree;
    }

    public Object buildObject(boolean register)
            throws
            Throwable
    {
      // Passes a null predictor map, so both the href load and the constructor path receive null.
      return this.buildObject((HnnPredictorMap)null, register);
    }

    /**
     * final, so subclasses of this descriptor cannot report another type.
     */
    @Override
    public final Class getType()
    {
      return HnnTree.class;
    }
  }
}
