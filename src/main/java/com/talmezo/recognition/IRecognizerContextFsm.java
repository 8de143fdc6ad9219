package com.talmezo.recognition;

/**
 * Context driven by a finite state graph. It uses the same long state ids and the same arc,
 * exit-cost and initial-state calls as IGraph, applied to this context's own graph. setFsm
 * replaces every transition at once.
 */
public class IRecognizerContextFsm extends IRecognizerContext {
	public IRecognizerContextFsm(long addr) {
		super(addr);
	}
	// Replace every transition in the current Finite State Automaton with a new list of segments.
	public native void setFsm(IGraph fsm);

	// Returns a reference to the current FST 
	public native IGraph getFsm() ;
	
	// adds an transition arc (from-state, to-state, word) to this graph with the given cost
	public native void addArc(long from, long to, String word, float cost);

	// Removes a specific arc from the graph.
	public native boolean removeArc(long srcState, long destState, String spokenForm);
	
	// exit cost = cost to the invisible exit state
	public native void setExitCost(long state, float exitCost);
	
	// sets the state the graph starts from
	public native void setInitialState(long state) ;
	
	// Return an iterator over the fsm segments.
	public native IGraphIterator getFsmIterator(); 
	
	// Define the states that will be checked for best path belief. 
    public native void defineStartingPoints(long stateNs[]); 
 
    // Returns the array of starting points defined in the current context.
    public native long[] getStartingPoints();

    // Returns the states of the best path of the current result.
    public native long[] getResultPath();
}
