package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Lattice data structures are used to store recognition hypothesis
 * space in the form of lattice graphs. Lattice stores nodes (states)
 * and transitions between graph nodes.
 */

public class Lattice extends RefObject {

  /** Create native proxy object. */

  public Lattice(long proxy) {
    // Wraps an existing native handle. Every other constructor passes the handle returned by its
    // Lattice_ factory through here.
    super(proxy);
  }

  /**
   * Creates and returns new Lattice object from the
   * ObjectInputStream.
   */

  public Lattice(ObjectInputStream istr, Dict dict) {
    // The stream must be positioned at a serialized Lattice, such as one written by
    // saveObject(ObjectOutputStream). The Dict is passed to the native reader with it.
    this(Lattice_(istr, dict));
  }

  public static native long Lattice_(ObjectInputStream istr, Dict dict);

  /** Creates and returns new Lattice object.  */

  public Lattice(Dict dict) {
    // Creates a lattice bound to dict. Nodes and arcs are added afterwards through putNode and
    // putArc.
    this(Lattice_(dict));
  }

  public static native long Lattice_(Dict dict);

  /**
   * Creates and returns new Lattice by loading binary
   * representation of the Lattice from the given
   * file and using given Dict.
   */

  public static Lattice loadObject(String filename, Dict dict) {
    // The stream is opened here and owned by this method, so the caller has nothing to close.
    ObjectInputStream istr = new ObjectInputStream(new FileInputStream(
        filename));
    Lattice lattice;
    try {
      lattice = new Lattice(istr, dict);
    } finally {
      // Closed once the constructor returns or throws, because the native reader consumes the
      // stream during construction.
      istr.close();
    }
    return lattice;
  }

  /** Returns index iterator to begin of arc list for the given node. */

  public native LatticeArcIterator arcs(int fromX);

  /**
   * Finds best path in the lattice using the given grammar and
   * weights.
   */

  public native Hypo bestPath(Fsm grammar,
                              float costWeight,
                              float scoreWeight, float matchWordWeight,
                              float wordSingleWeight,
                              float wordDoubleWeight);

  /**
   * Finds best path in the lattice. Similar to the previous
   * function, with an additional argument.
   */

  public native Hypo bestPath(Fsm grammar,
                              float costWeight,
                              float scoreWeight, float matchWordWeight,
                              float wordSingleWeight,
                              float wordDoubleWeight, long dummy);

  /**
   * This function changes state values for lattice nodes in the given
   * FSM.
   */

  public native void changeFsmStates(Fsm fsm,
                                     double wordMultiplier,
                                     double contextMultiplier, double
                                         soundMultiplier,
                                     double transCostWeight);

  /** Test if Lattice has a path with the given word sequence. */

  public native boolean findWordSequence(String[] sequence);

  /** Returns number of arcs in the Lattice. */

  public native int getArcN();

  /** Returns associated Dict object. */

  public native Dict getDict();

  /** Returns number of frames in the Lattice. */

  public native int getFrameN();

  /** Returns number of nodes in the Lattice. */

  public native int getNodeN();

  /** Returns start frame number. */

  public native int getStartFrameX();

  /** Test if given Lattice is complete. */

  public native boolean isComplete();

  /**
   * Merges the given lattice into the current one.
   */

  public native boolean merge(Lattice lattice);

  /**
   * Merges cross-word contexts in the lattice.
   */

  public native void mergeCrossWordContexts();

  /**
   * Merges FSM states in the given Lattice.
   */

  public native void mergeFsmStates();

  /** Returns index iterator to begin of Lattice node list. */

  public native LatticeNodeIterator nodes(int width);

  /** Returns index iterator at the given frame number. */

  public native LatticeNodeIterator nodesAt(int frameIdx);

  /** Creates new arc between the given nodes. */

  public native int putArc(int fromX, int toX, boolean onLeft,
                           float weight, float score, int prevNode,
                           boolean punct);

  /** Creates new node. */

  public native int putNode(int timeX, long state, short depth,
                            short top);

  /**
   * Creates new node using the 'sampleNodeX' node.
   */

  public native int putNode(int timeX, long state, short
      defaultDepth, short
      defaultTop, int sampleNodeX);

  /** Save the Lattice to the given ObjectOutputStream. */

  public native void saveObject(ObjectOutputStream ostr);

  /**
   * Save the Lattice to the given file. Be aware that file format
   * is binary.
   */

  public void saveObject(String filename) {
    // The stream is opened here and owned by this method. The file is in the binary form that
    // loadObject reads back.
    ObjectOutputStream ostr = new ObjectOutputStream(new FileOutputStream(
        filename));
    try {
      saveObject(ostr);
    } finally {
      // Closed once the native save has written to the stream or thrown.
      ostr.close();
    }
  }

  /**
   * Mark whether given lattice is complete.
   */

  public native void setComplete(boolean isComplete);

}
