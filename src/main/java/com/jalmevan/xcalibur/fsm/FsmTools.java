/*
 * Groups native algorithms over Fsm objects as static methods: determinization, minimization,
 * epsilon removal, reversal, cost pushing, shortest path, cycle and equivalence checks,
 * topological sort, and text or Graphviz output. The instance constructor only wraps a pointer;
 * every operation is static.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.itf.RefObject;

public class FsmTools extends RefObject
{
  public FsmTools( long fsmT )
  {
    super( fsmT );
  }
  
  native public static Fsm determinizeFsm( Fsm fsm );
  native public static Fsm determinizeWeightedFsm( Fsm fsm );
  native public static Fsm epsilonRemoval( Fsm fsm, long epsidx );
  native public static float getCost( Fsm fsm, int[] input );
  native public static boolean isCyclic( Fsm fsm );
  native public static boolean isEquivalentGraph( Fsm fsm1, Fsm fsm2 );
  native public static Fsm minimizeBideterminizableWeightedFsm( Fsm fsm );
  native public static Fsm minimizeFsm( Fsm fsm );
  native public static Fsm minimizeWeightedFsm( Fsm fsm );
  native public static Fsm pushCosts( Fsm fsm );
  native public static Fsm reverseFsm( Fsm fsm );
  native public static Fsm reverseWeightedFsm( Fsm fsm );
  native public static int[] shortestPath( Fsm fsm, long epsilonIdx );
  native public static void toGraphvizFormat( Fsm fsm, IWriter w, long epsilonIdx );
  native public static String toString( Fsm fsm );
  /**
   * Plain Java forwarder to the native static toString(Fsm). The distinct name keeps it clearly
   * apart from the inherited instance toString().
   */
  public static String toString_( Fsm fsm )
  {
    return toString( fsm );
  }
  
  
  /**
   * In a Directed Acyclical Graph, sort the nodes such that all out
   * edges only visit nodes with larger indices
   */
  native public static long[] topologicalSort( Fsm fsm );
  native public static Fsm weightedEpsilonRemoval( Fsm fsm, long epsidx );
}
