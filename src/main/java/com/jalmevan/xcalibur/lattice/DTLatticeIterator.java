package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Navigate through all the lattices stored in the
 * DTLatticeMap.
 */

public class DTLatticeIterator extends RefObject
    implements IndexIterator {

  /** Create native proxy object. */

  public DTLatticeIterator(long proxy) {
    // Wraps a native iterator over DTLatticeMap entries, as returned by DTLatticeMap.begin() and
    // DTLatticeMap.find(). Its own find(String) repositions this iterator and reports the outcome
    // as a boolean.
    super(proxy);
  }

  /**
   * Returns index of specific label in the map relative to the
   * start of the list.
   */

  @Override
  public final native int getIndex();

  /** Returns number of entries in the DTLatticeMap. */

  @Override
  public final native int getSize();

  /** Returns true if current DTLattice contains any elements. */

  @Override
  public final native boolean hasElements();

  /** Returns true if DTLatticeIterator is null. */

  @Override
  public final native boolean isNull();

  /** Navigates through the entries in DTLatticeMap. */

  @Override
  public final native boolean next();

  /** Reset iterator to the begin of DTLatticeMap. */

  public native void reset();

  /** Returns pointer to the DTLattice of current entry. */

  public native DTLattice getDTLattice();

  /** Changes current iterator entry to entry with given label. */

  public final native boolean find(String name);

}
