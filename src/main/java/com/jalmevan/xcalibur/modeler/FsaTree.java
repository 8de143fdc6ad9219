/*
 * Java wrapper around a native tree model tied to another ModelerFeature, with file-name helpers
 * for the tree itself, its transforms and its accumulators. Each helper opens a stream on the
 * named file, hands it to the native stream method and closes it in a finally block. The stream is
 * therefore closed even when the native call throws. The accumulation, build and model-name
 * queries are all native, and the Java side adds no checks. The Descriptor either loads a tree
 * from an href file or creates a new one at the depth given in the XML.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FsaTree extends ModelerFeature {

  public static native long FsaTree_(ObjectInputStream in, ModelerFeature fsaMF);
  public static native long FsaTree_(ModelerFeature fsaMF);
  public static native long FsaTree_(ModelerFeature fsaMF, int depth);
  public static native long FsaTree_(MixtureMap mixMap, int depth);

  public FsaTree(long handle) { super(handle); }
  public FsaTree(ObjectInputStream in, ModelerFeature fsaMF) { super(FsaTree_(in, fsaMF)); }
  public FsaTree(ModelerFeature fsaMF) { super(FsaTree_(fsaMF)); }
  public FsaTree(ModelerFeature fsaMF, int depth) { super(FsaTree_(fsaMF, depth)); }

  /**
   * If the native constructor throws, the stream is still closed and the exception propagates, so
   * no partly built FsaTree is returned.
   */
  public static FsaTree loadObject(String fileName, ModelerFeature fsaMF) {
    ObjectInputStream in= new ObjectInputStream(new FileInputStream(fileName));
    FsaTree m;
    try {
      m = new FsaTree(in, fsaMF);
    } finally {
      in.close();
    }
    return m;
  }

  @Override
  public native void saveObject(ObjectOutputStream out);

  /**
   * The file-name overload wraps the stream overload; the file is closed even when the native
   * write fails.
   */
  public void saveObject(String fileName) {
    ObjectOutputStream out= new ObjectOutputStream(new FileOutputStream(fileName));
    try {
      this.saveObject(out);
    } finally {
      out.close();
    }
  }

  public native MatrixFloat getTransform(int i);

  public native int getTransformN();

  public native void loadTransforms(ObjectInputStream in);

  /**
   * Reads transforms into this existing tree rather than creating a new one; the stream is closed
   * in finally.
   */
  public void loadTransforms(String fileName) {
    ObjectInputStream in= new ObjectInputStream(new FileInputStream(fileName));
    try {
      this.loadTransforms(in);
    } finally {
      in.close();
    }
  }

  public native void saveTransforms(ObjectOutputStream out);

  public void saveTransforms(String fileName) {
    ObjectOutputStream out= new ObjectOutputStream(new FileOutputStream(fileName));
    try {
      this.saveTransforms(out);
    } finally {
      out.close();
    }
  }

  public native int getIterN();

  public native void setIterN(int iterN);

  public native int getStepN();

  public native void setStepN(int stepN);

  public native int getTrialN();

  public native void setTrialN(int trialN);

  public native double getMinCount();

  public native void setMinCount(double minCount);

  public native double getPruneT();

  public native void setPruneT(double pruneT);

  public native int getGaussCacheN();

  public native void setGaussCacheN(int n);

  public native float[] getLDW();

  public native boolean getPassThroughAccus();

  public native void setPassThroughAccus(boolean passThrough);

  public native boolean getNormalize();

  public native void setNormalize(boolean normalize);

  public native void clearAccus();

  public native double accuPatterns(MatrixFloat streamMf, String accuFileHREF, double countN);

  public native double accuPatterns(ExtractorIterator streamI, String accuFileHREF, double countN);

  public native int adapt();

  /**
   * Passes snBuild 0, so build() and build(0) take the same native path.
   */
  public int build() {
    return build(0);
  }

  public native int build(int snBuild);

  public native int build(int[] buildMap, int featN);

  public native void reset();

  public native ExtractorIterator transformPatterns(ExtractorIterator streamI, String accuPoolHREF);

  public native void saveAccus(ObjectOutputStream out);

  /**
   * The same open, call and close-in-finally pattern as saveObject, applied to the accumulators
   * only.
   */
  public void saveAccus(String fileName) {
    ObjectOutputStream out= new ObjectOutputStream(new FileOutputStream(fileName));
    try {
      this.saveAccus(out);
    } finally {
      out.close();
    }
  }

  public native void loadAccus(ObjectInputStream in);

  public void loadAccus(String fileName) {
    ObjectInputStream in= new ObjectInputStream(new FileInputStream(fileName));
    try {
      this.loadAccus(in);
    } finally {
      in.close();
    }
  }

  public native void finalizeAccus();

  @Override
  public native int getModelN();

  @Override
  public native boolean hasNames();

  @Override
  public native String nameOf(int modelIdx);

  /**
   * When an FsaTree is passed as the modeler to FeatSelectMl.Descriptor, this native indexOf is
   * the one that turns its modelName attribute into an index.
   */
  @Override
  public native int indexOf(String modelName);

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public static final long serialVersionUID= 1L;
    public Descriptor(String tagName, Attributes attributes, Node node, Document document) {
      super(tagName, attributes, node, document);
    }

    @Override
    public final Class<?> getType() {
      return FsaTree.class;
    }

    public Object buildObject(ModelerFeature modeler, boolean register) throws Throwable {
      // A present href takes priority: the depth attribute is then never read, and the tree comes
      // entirely from the file.
      final String href= getAttribute("href");
      final FsaTree fsaTree;

      if (href != null) {
        Log.getInfo().write("<FsaTree href=\"" + href + "\"/>\n");
        fsaTree= FsaTree.loadObject(href2fileName(href), modeler);
      }
      else {
        // Without href, depth defaults to 0 when the attribute is absent.
        final int depth= getIntAttribute("depth", 0);
        fsaTree= new FsaTree(modeler, depth);
      }

      if (register) {
        setObject(fsaTree);
      }

      // Child nodes are always built with register false here, whatever register was passed in.
      buildNodes(fsaTree, false);

      return fsaTree;
    }
  }
};
