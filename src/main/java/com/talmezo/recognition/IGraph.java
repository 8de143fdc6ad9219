package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Word graph.
 *
 * This class implements a finite state machine structure, represented as a collection of states and
 *  segments leading from one state to the other. Every segment is labeled with a word and
 *  associated with a cost value as a float.
 *
 * The words that form the segments must be present in the dictionary. Additional costs can be attached
 * to segments and exit costs added to states.
 */

public class IGraph extends RefObject {
    /**
     * Wraps a native graph. States are plain long ids supplied by the caller to addArc,
     * setExitCost and setInitialState. The same ids come back from IGraphIterator.getState and
     * getArcTargetState.
     */
    public IGraph(long addr) {
        super(addr);
    }

    // adds an transition arc (from-state, to-state, word) to this graph with the given cost
    public native void addArc(long from, long to, String word, float cost);
    // exit cost = cost to the invisible exit state
    public native void setExitCost(long state, float exitCost);
    // sets the state the graph starts from
    public native void setInitialState(long state);

    // Return a graph iterator for random access to the graph
    public native IGraphIterator getGraphIterator();

    // Removes a specific arc from the graph.
    public native boolean removeArc(long srcState, long destState, String spokenForm);

    // Load this graph from the ObjectInputStream.
    public native void load(ObjectInputStream is);

    /* Save a compiled representation of the graph data as bytes in an object output stream.
     * @param os ObjectOutputStream
     */
    public native void save(ObjectOutputStream os);
}
