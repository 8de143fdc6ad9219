package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/** CnfNet arc iterator */
public class CnfNetArcIterator extends RefObject
    implements IndexIterator {

  /** Create native proxy object. */

  public CnfNetArcIterator(long proxy) {
    // Wraps a native arc-iterator handle, such as the one CnfNetNodeIterator.begin() returns. The
    // accessors here take no index and read the arc under the iterator. CnfNetNodeIterator offers
    // the same values addressed by an explicit arc index.
    super(proxy);
  }

  /** Returns index of specific arc in the CnfNet node. */

  @Override
  public final native int getIndex();

  /** Returns number of arcs in the CnfNet node. */

  @Override
  public final native int getSize();

  /** Returns if specific arc contains any elements. */

  @Override
  public final native boolean hasElements();

  /** Returns true if CnfNetArcIterator is null. */

  @Override
  public final native boolean isNull();

  /** Navigates through arcs in one CnfNet node. */

  @Override
  public final native boolean next();

  /** Reset arc iterator to the begin of arcs in current node. */

  public native void reset();

  /** Return NodeIterator for this arc iterator. */

  public native CnfNetNodeIterator getNodeIterator();

  /** Returns start node for current arc. */

  public native int getFromX();

  /** Returns final node for current arc. */

  public native int getToX();

  /** Returns word string for given arc. */

  public native String getWord();

  /** Returns if current arc is epsilon. */

  public native boolean isEpsilon();

  /** Returns arc posterior probability for given arc. */

  public native float getPost();

  /** Returns arc confidence score for given arc. */

  public native float getConf();

  /** Returns arc rank. */

  public native int getRank();

}
