package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Iterates 'Topo' indices and names.
 */
public class TopoIterator extends RefObject implements IndexIterator {
  
  // -------------------------------------------------------------------------
  public TopoIterator(long handle_) {
    // Wraps an existing native handle; no new native iterator is created here.
    super(handle_);
  }

  // -------------------------------------------------------------------------
  /** 
   * Move the Iterator to a named topology.
   * 
   * @param name_ The name of the topology.
   * @return true if the iterator was successfully moved, and false otherwise
   * (e.g. because the name was not found.) 
   */
  public native boolean find(String name_);

  /** Gets the TopoMap of the Iterator. */
  public native TopoMap getTopoMap();
  
  /**
   * Get the size of a topology.
   * @return size
   */
  public final native int getSize();
  
  /**
   * Gets the name of the current topology.
   * @return name
   */
  public native String getName();
  
  /**
   * Gets the states of the current topology.
   * @return states
   */
  public native int[] getStateArray();
  
  /**
   * Gets the current 'Topo' model.
   * 
   * @return the current 'Topo' model.
   */
  public native Topo getTopo();
  
  /**
   * Gets the current topology index.
   */
  public final native int getIndex();
  
  // -------------------------------------------------------------------------
  /**
   * Moves to the next topology.
   * 
   * @return true if the iterator was successfully moved, and false if after
   * the move the iterator points to the null element.
   */
  public final native boolean next();

  // -------------------------------------------------------------------------
  /**
   * Test if the iterator points to the null element of the topology map.
   * 
   * @return true if the iterator points to the null element of the topology
   * map and false otherwise.
   */
  public final native boolean isNull();
  
  /**
   * Unlike isNull, this reports on the map as a whole rather than on the current position.
   */
  public final native boolean hasElements();

}
