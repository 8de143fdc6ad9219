package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * DTLattice map data structures are used to store different
 * sets of lattices associated with their labels.
 */

public class DTLatticeMap extends RefObject {

  /** Create native proxy object. */

  public DTLatticeMap(long proxy) {
    // Wraps an existing native handle.
    super(proxy);
  }

  /**
   * Creates and returns new DTLatticeMap object from the
   * ObjectInputStream.
   */

  public DTLatticeMap(ObjectInputStream istr, Dict dict) {
    // The stream must be positioned at a serialized map, such as one written by
    // saveObject(ObjectOutputStream).
    this(DTLatticeMap_(istr, dict));
  }

  /**
   * Creates and returns new DTLatticeMap object
   */

  public DTLatticeMap(Dict dict) {
    // Creates a map bound to dict with no file behind it. The Descriptor uses it when no href is
    // given.
    this(DTLatticeMap_(dict));
  }

  public static native long DTLatticeMap_(ObjectInputStream
                                              istr,
                                          Dict dict);

  public static native long DTLatticeMap_(Dict dict);

  /**
   * Creates and returns new DTLatticeMap by loading binary
   * representation of the DTLatticeMap from the given
   * file and using given Dict.
   */

  public static DTLatticeMap loadObject(String filename, Dict dict) {
    // The stream is opened here and owned by this method.
    ObjectInputStream istr = new ObjectInputStream(
        new FileInputStream(filename));
    DTLatticeMap mmiLatticeMap;
    try {
      mmiLatticeMap = new DTLatticeMap(istr, dict);
    } finally {
      // Closed only after construction, because the native reader consumes the stream inside the
      // constructor.
      istr.close();
    }
    return mmiLatticeMap;
  }

  /** Save the DTLatticeMap to the given
   * ObjectOutputStream.
   */

  public native void saveObject(ObjectOutputStream ostr);

  /**
   * Save the DTLatticeMap to the given file. Be aware that file
   * format is binary.
   */

  public void saveObject(String filename) {
    ObjectOutputStream ostr = new ObjectOutputStream(
        new FileOutputStream(filename));
    try {
      saveObject(ostr);
    } finally {
      // Closed once the native save has finished with the stream.
      ostr.close();
    }
  }

  /**
   * Returns a pointer to the begin of DTLatticeMap.
   */

  public native DTLatticeIterator begin();

  /**
   * Returns an iterator positioned at the lattice with
   * the given label.
   */

  public native DTLatticeIterator find(String modelLabel);

  /**
   * Returns a pointer to the lattice with the given label.
   */

  public native DTLattice get(String modelLabel);

  /**
   * Returns an pointer to DTLattice located by the given index.
   */

  public native DTLattice getAt(int idx);

  /**
   * Returns index of DTLattice specified by the given
   * label.
   */

  public native int getIndex(String modelLabel);

  /** Returns number of lattices in the DTLatticeMap. */

  public native int getSize();

  /**
   * Puts DTLattice into the DTLatticeMap.
   */

  public native int put(DTLattice parm);

  /** Removes all entries from DTLatticeMap. */

  public native void removeAllElements();

  /**
   * XML descriptor that builds a DTLatticeMap from a document node.
   */
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

    public Descriptor(String tag, Attributes attr,
                      Node parent, Document doc) {
      super(tag, attr, parent, doc);
    }

    @Override
    public final Class getType() {
      // The type this descriptor reports for the object it builds.
      return DTLatticeMap.class;
    }

    public Object buildObject(Dict dict, boolean register)
        throws Throwable {
      // When present, href names a binary file in the form saveObject(String) writes.
      String href = getAttribute("href");
      DTLatticeMap mmiLatticeMap;
      if (href != null) {
        Log.getInfo().writeln("<DTLatticeMap href=" + '\"' + href + "\"/>");
        // The same dict is used for the loaded map and for the empty one below, so both branches
        // yield a map bound to it.
        mmiLatticeMap = DTLatticeMap.loadObject(href2fileName(href), dict);
      } else {
        mmiLatticeMap = new DTLatticeMap(dict);
      }
      // The map is registered with the descriptor only when register is true.
      if (register) {
        // Registration happens before buildNodes, so the object is already set while the child
        // nodes are built.
        this.setObject(mmiLatticeMap);
      }
      // Child nodes are built into the map in both branches, whatever the value of register.
      buildNodes(mmiLatticeMap, register);
      return mmiLatticeMap;
    }

  }

}
