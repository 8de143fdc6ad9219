/*
 * Adapts an Fsm to the IGraphIterator interface, either around a pointer made by the native
 * Fsm2GraphIterator_ or around an existing pointer.
 */
package com.jalmevan.xcalibur.fsm;

public class Fsm2GraphIterator extends com.talmezo.recognition.IGraphIterator
{
  public Fsm2GraphIterator( long graphItF )
  {
    super( graphItF );
  }

  public static native long Fsm2GraphIterator_( Fsm fsm );
  
  public Fsm2GraphIterator( Fsm fsm )
  {
    super( Fsm2GraphIterator_( fsm ) );
  }
  
}
