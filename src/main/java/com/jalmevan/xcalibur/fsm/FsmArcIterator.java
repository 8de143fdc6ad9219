/*
 * Handle to a native arc iterator, such as the one Fsm.arcs returns. Arc cost, input and output
 * labels, positioning and size are all native. begin and size are final, so subclasses cannot
 * change them.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.itf.RefObject;

public class FsmArcIterator extends RefObject
{
  public FsmArcIterator( long iterF )
  {
    super( iterF );
  }

  public final native boolean begin();

  native public float cost();

  native public boolean hasArcs();

  native public int inpLabel();

  native public long next();

  native public boolean nextArc( boolean getNextEpsilon );

  native public int outLabel();

  public native boolean seekLabel( int label );

  public final native int size();
}
