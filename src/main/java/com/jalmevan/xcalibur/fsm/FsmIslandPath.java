/*
 * FsmPath subclass that adds native start and end indices, a total cost, and its own native
 * toString.
 */
package com.jalmevan.xcalibur.fsm;

public class FsmIslandPath extends FsmPath
{
  public FsmIslandPath( long fsmIP )
  {
    super( fsmIP );
  }
  
  native public long getEndIndex();
  native public long getStartIndex();
  native public float getTotalCost();
  native public String toString();
}
