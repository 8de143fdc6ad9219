/*
 * Gives Java access to a native mixture tree tied to a MixtureMap and optionally built from an
 * HnnTree; nearly every method is a native call on the handle passed to ModelerFeature. The Java
 * code adds a default for mle, file-name wrappers around the native save and load, and two loaders
 * that differ in target: loadObject builds a fresh tree, while loadObjectAdd loads into this one.
 * The nested Descriptor loads from href or constructs from a MixtureMap, overrides posteriorMode
 * and countT from attributes, optionally registers the tree, and builds child nodes, putting each
 * MixtureTreeItem child into the tree.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.modeler.MixtureMap;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class MixtureTree extends ModelerFeature
{
  /**
   * Adopts a handle obtained elsewhere; the other constructors get theirs from a static
   * MixtureTree_ factory.
   */
  public MixtureTree(long x)
  {
    super(x);
  }

  public static native long MixtureTree_(MixtureMap mixtureMap);

  public MixtureTree(MixtureMap mixtureMap)
  {
    super(MixtureTree_(mixtureMap));
  }

  public static native long MixtureTree_(MixtureMap mixtureMap, HnnTree hnnTree);

  public MixtureTree(MixtureMap mixtureMap, HnnTree hnnTree)
  {
    super(MixtureTree_(mixtureMap, hnnTree));
  }

  public native void cloneTree(HnnTree hnnTree);

  public native int put(MixtureTreeItem item);

  public native MixtureTreeItem get(String name);

  public native MixtureTreeItem getAt(int i);

  public native int getIndex(String name);

  public native int getMixtureIndex(String name);

  public native int getSize();

  public native void initAlphas();

  public native int reachableItems();

  public native String trace(String name);

  public native void createAccus();

  public native void accu(FeatureFrame x, int n, int dimX, double w);

  @Override
  public native double score(FeatureFrame x, int n, int dimX);

  public native double score(FeatureFrame x, int n, String dimName);

  public native void clearAccus();

  public native void wasteAccus();

  public native void setCountT(double countT);

  public native void setPosteriorMode(boolean posteriorMode);

  public native boolean getPosteriorMode();

  public native void mle(double countT);

  /**
   * Passes 6.0 as countT, so mle() is mle(6.0).
   */
  public void mle()
  {
    this.mle(6.0);
  }

  public native double getLikelihood();

  public native void setRoot(String root);

  public native String getRoot();

  @Override
  public native int getModelN();

  public native int getChildBits();

  public native int maxDepth();

  public native double getCountT();

  public native MixtureMap getMixtureMap();

  @Override
  public native String nameOf(int i);

  @Override
  public native int indexOf(String name);

  @Override
  public native void modelAccu(FeatureFrame x, int n, int modelX, double w);

  public native void save(ObjectOutputStream o);

  /**
   * The stream is closed in finally even when the native save throws.
   */
  public
  void save(String fileName)
  {
    ObjectOutputStream outStream = new ObjectOutputStream(new FileOutputStream(fileName));
    try
    {
      save(outStream);
    }
    finally
    {
      outStream.close();
    }
  }

  public native void load(ObjectInputStream in);

  public
  void load(String fileName)
  {
    ObjectInputStream inStream = new ObjectInputStream(new FileInputStream(fileName));
    try
    {
      load(inStream);
    }
    finally
    {
      inStream.close();
    }
  }

  /**
   * The stream is opened before the tree is created, so a failing open creates no tree. The tree
   * is returned only after load succeeds, and the stream is closed in finally either way.
   */
  public static MixtureTree loadObject(String mixtureTreeFileName, MixtureMap mixtureMap)
  {
    ObjectInputStream mixtureTreeStream = new ObjectInputStream(new FileInputStream(mixtureTreeFileName));
    try
    {
      MixtureTree mixTree = new MixtureTree(mixtureMap);
      mixTree.load(mixtureTreeStream);
      return mixTree;
    }
    finally
    {
      mixtureTreeStream.close();
    }
  }

  /**
   * Same stream handling as loadObject, but it loads into this existing tree instead of a new one.
   */
  public void loadObjectAdd(String mixtureTreeFileName)
  {
    ObjectInputStream mixtureTreeStream = new ObjectInputStream(new FileInputStream(mixtureTreeFileName));
    try
    {
      this.load(mixtureTreeStream);
    }
    finally
    {
      mixtureTreeStream.close();
    }
  }

  /**
   * Writes through save(ObjectOutputStream), so it behaves like save(String); this class has no
   * native saveObject.
   */
  public void saveObject(String mixtureTreeFileName)
  {
    ObjectOutputStream mixtureTreeStream = new ObjectOutputStream(new FileOutputStream(mixtureTreeFileName));
    try
    {
      this.save(mixtureTreeStream);
    }
    finally
    {
      mixtureTreeStream.close();
    }
  }

  @Override
  public native boolean hasNames();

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
      // register is handed to the child's getObject. The object is put into this tree only when it is
      // a MixtureTreeItem.
      Object obj = descr.getObject(register);
      if (obj instanceof MixtureTreeItem)
        ((MixtureTree)parent).put((MixtureTreeItem)obj);
      // With register, the child descriptor is dropped from this node once its object has been taken.
      if (register)
        this.removeChild(descr);
      return obj;
    }

    /**
     * No dimN or per-dimension attributes are read here; only posteriorMode and countT are
     * applied. Each defaults to the tree's current value, so a tree loaded from href keeps its
     * setting when an attribute is missing.
     */
    public Object buildObject(MixtureMap mixtureMap, boolean register)
            throws
            Throwable
    {
      MixtureTree mixtureTree;
      String href = this.getAttribute("href");
      if (href != null)
      {
        Log.getInfo().writeln("<MixtureTree href=\"" + href + "\"/>");
        // loadObject constructs the tree with mixtureMap, which is null when the boolean-only
        // buildObject was called.
        mixtureTree = MixtureTree.loadObject(href2fileName(href), mixtureMap);
      }
      else// href == null
        mixtureTree = new MixtureTree(mixtureMap);
      mixtureTree.setPosteriorMode(this.getBooleanAttribute("posteriorMode", mixtureTree.getPosteriorMode()));
      mixtureTree.setCountT(this.getDoubleAttribute("countT", mixtureTree.getCountT()));
      // Registration comes before buildNodes, as in HnnTree.Descriptor; buildNodes gets the tree
      // as parent, which buildDescriptor casts to MixtureTree, and its second argument is false
      // whatever register is.
      if (register)
        this.setObject(mixtureTree);
      this.buildNodes(mixtureTree, false);
      return mixtureTree;
    }

    public Object buildObject(boolean register)
            throws
            Throwable
    {
      // A null MixtureMap reaches both loadObject and the constructor.
      return this.buildObject((MixtureMap)null, register);
    }

    /**
     * final, so subclasses of this descriptor report MixtureTree.class.
     */
    @Override
    public final Class getType()
    {
      return MixtureTree.class;
    }
  }
}
