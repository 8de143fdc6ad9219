package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/** CnfNet node iterator */
public class CnfNetNodeIterator extends RefObject
    implements IndexIterator {

  /** Create native proxy object. */

  public CnfNetNodeIterator(long proxy) {
    // Wraps a native node-iterator handle, such as the one CnfNet.begin() returns. begin() on this
    // iterator yields the arc iterator for the current node. The indexed accessors take an arc
    // index counted within the current node, whose arc count getArcN() reports.
    super(proxy);
  }

  /**
   * Returns index of specific node in the CnfNet relative to the
   * start of the list.
   */

  @Override
  public final native int getIndex();

  /** Returns number of nodes in the CnfNet from which nodes are navigated. */

  @Override
  public final native int getSize();

  /** Returns if specific node contains any elements. */

  @Override
  public final native boolean hasElements();

  /** Returns true if CnfNetNodeIterator is null. */

  @Override
  public final native boolean isNull();

  /** Navigates through nodes in the CnfNet. */

  @Override
  public final native boolean next();

  /** Reset node iterator to the begin of nodes in CnfNet. */

  public native void reset();

  /** Returns pointer to the begin of arc list for current node. */

  public native CnfNetArcIterator begin();

  /** Return CnfNet for this node iterator. */

  public native CnfNet getCnfNet();

  /** Returns number of outgoing arcs in given node. */

  public native int getArcN();

  /** Returns start node for given arc. */

  public native int getFromX(int arcIdx);

  /** Returns final node for given arc. */

  public native int getToX(int arcIdx);

  /** Returns word string for given arc. */

  public native String getWord(int arcIdx);

  /** Returns if given arc is epsilon. */

  public native boolean isEpsilon(int arcIdx);

  /** Returns arc posterior probability for given arc. */

  public native float getPost(int arcIdx);

  /** Returns arc confidence score for given arc. */

  public native float getConf(int arcIdx);

}
