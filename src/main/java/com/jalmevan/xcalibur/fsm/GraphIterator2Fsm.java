/*
 * Builds an Fsm from a graph iterator: each constructor hands the iterator, and optionally a
 * withTime flag, to a static native factory and passes the returned handle to the Fsm superclass.
 */
package com.jalmevan.xcalibur.fsm;

import com.talmezo.recognition.IGraphIterator;

public class GraphIterator2Fsm extends Fsm {
	
	public GraphIterator2Fsm(IGraphIterator iter) {
		super(GraphIterator2Fsm_(iter));
	}
	
	public static native long GraphIterator2Fsm_(IGraphIterator iter);
	
	public GraphIterator2Fsm(IGraphIterator iter, boolean withTime) {
		super(GraphIterator2Fsm_(iter, withTime));
	}
	
	public static native long GraphIterator2Fsm_(IGraphIterator iter, boolean withTime);
}
