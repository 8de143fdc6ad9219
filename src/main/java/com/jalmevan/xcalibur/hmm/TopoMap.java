/*
 * Holds the named topologies, backed by a native map built on an instance map and, optionally, a
 * duration model map. Topologies are looked up by name or index and added with put. The topology
 * Descriptors in this package call find, put and get on it while they build. Files are read and
 * written through loadShallow and saveShallow, on streams closed in finally blocks. The XML
 * Descriptor loads a map from the file named by href or creates a new one, then builds each child
 * topology into it.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.modeler.Modeler;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

public class TopoMap extends Modeler {

  // -------------------------------------------------------------------------
  public static native long TopoMap_(ObjectInputStream stream_);

  public static native long TopoMap_(AbstractInstMap instMap_);
  
  public native void loadShallow(ObjectInputStream stream_);

  public native void saveShallow(ObjectOutputStream stream_);

  public static native long TopoMap_(
      AbstractInstMap instMap_,
      DurModelMap durModelMap_);

  // -------------------------------------------------------------------------
  public TopoMap(long handle_) {
    super(handle_);
  }

  public TopoMap(ObjectInputStream stream_) {
    super(TopoMap_(stream_));
  }

  public TopoMap(AbstractInstMap instMap_) {
    super(TopoMap_(instMap_));
  }

  // -------------------------------------------------------------------------

  public native DurModelMap getDurModelMap();
  
  public native int getMaxSize();

  public native boolean hasDurModelMap();

  public native void setInstMap(AbstractInstMap instMap_);

  public native AbstractInstMap getInstMap();
  
  public native void setDurModelMap(DurModelMap durModelMap_);

  // -------------------------------------------------------------------------
  public TopoMap(AbstractInstMap instMap_, DurModelMap durModelMap_) {
    super(TopoMap_(instMap_, durModelMap_));
  }

  /**
   * The map is constructed with instMap_ before loadShallow reads the stream, and the stream is
   * closed even when construction or loading throws.
   */
  public static TopoMap loadObject(String fileName_, AbstractInstMap instMap_) {
    ObjectInputStream stream_ = new ObjectInputStream(new FileInputStream(fileName_));
    try {
      TopoMap topoMap = new TopoMap(instMap_);
      topoMap.loadShallow(stream_);
      return topoMap;
    } finally {
      stream_.close();
    }
  }

  // -------------------------------------------------------------------------
  public native TopoIterator begin();

  public native TopoIterator find(String name_);

  public native int getNull();

  public native int getIndex(String name_);

  public native Topo get(String name_);

  public native Topo getAt(int index_);

  public native void put(Topo o_);

  public native boolean isNull(int index_);

  public native int getSize();

  @Override
  public native boolean hasNames();

  @Override
  public native int getModelN();

  @Override
  public native int indexOf(String name_);

  @Override
  public native String nameOf(int index_);

  // -------------------------------------------------------------------------

  @Override
  public native void saveObject(ObjectOutputStream stream_);

  /**
   * Writes through saveShallow rather than the native saveObject(ObjectOutputStream), and closes
   * the file stream even if writing throws.
   */
  public void saveObject(String fileName_) {
    ObjectOutputStream stream_ = new ObjectOutputStream(new FileOutputStream(fileName_));
    try {
      saveShallow(stream_);
    } finally {
      stream_.close();
    }
  }

  // -------------------------------------------------------------------------
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

    public Descriptor(String tagName_, Attributes attributes_, Node parent_, Document document_) {
      super(tagName_, attributes_, parent_, document_);
    }

    public Object buildObject(AbstractInstMap instMap_, DurModelMap durModelMap_, boolean register) throws Throwable {
      TopoMap topoMap = null;
      // A null href selects a freshly constructed map; otherwise the map is read from the file the
      // href resolves to, with a log line recording the reference.
      String href_ = getAttribute("href");
      if (href_ != null) {
        Log.getInfo().write("<TopoMap href=\"" + href_ + "\"/>\n");
        topoMap = loadObject(href2fileName(href_), instMap_);
        // A supplied duration model map replaces the loaded map's; null leaves the map as it was
        // loaded.
        if (durModelMap_ != null) {
          topoMap.setDurModelMap(durModelMap_);
        }
      } else {  
        topoMap = new TopoMap(instMap_, durModelMap_);
      }
      // Registered before the children are built, so the map is already set on this node while
      // child topologies are added to it.
      if (register) {
        setObject(topoMap);
      }
      NodeList nl_ = getChildNodes();
      int n_ = nl_.getLength();
      Node nd_ = null;
      for (int i = 0; i < n_; i++) {
        nd_ = nl_.item(i);
        // Children that are not topology descriptors are skipped, but every child, built or not,
        // is passed to removeChild after its turn.
        if (nd_ instanceof Topo.Descriptor) {
          ((Topo.Descriptor) nd_).buildObject(topoMap, register);
        }
        removeChild(nd_);
      }
      return topoMap;
    }

    public final Class getType() {
      return TopoMap.class;
    }
  }
}
