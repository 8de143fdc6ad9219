package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;

/**
  *  Object for random access to graph parts
  * @see IGraph
  */
public class IGraphIterator extends RefObject {

    /**
     * Wraps a native iterator. copy() returns a second wrapper, so one position can be kept while
     * the other moves on.
     */
    public IGraphIterator(long addr) {
        super(addr);
    }

    // Moves the iterator to the initial state
    public native void seekInitial();

    // Moves the iterator to a certain state
    public native void seekState(long state);

    // Is current state final (e.g. has zero exit cost)?
    public native boolean isStateFinal();

    // States exit cost
    public native float getStateExitCost();

    // moves iterate to the first arc from current state.
    public native boolean seekFirstArc();  // Returns false if no arcs exist

    // Does current state have any more arcs?
    public native boolean hasArc();  // Returns false if no arcs exist

    // Moves iterator to next arc from the current state
    public native boolean nextArc();   // Returns false if no arc exist

    // Data from current arc
    public native String getArcWord();
    /**
     * These read the arc the iterator currently stands on, so position it first with seekFirstArc
     * or nextArc and check that the call returned true.
     */
    public native float getArcCost();
    /**
     * The result can be passed to seekState to move to the arc's destination state.
     */
    public native long getArcTargetState();
    public native int getArcN();

    // State about which data is next retrieved
    public native long getState();

    // flag that indicates if this current arc is an empty node.
    public native boolean isArcEmpty();

    // Makes a copy of the present iterator
    public native IGraphIterator copy();
}
