package com.jalmevan.xcalibur.fsm;

/**
 * Deterministic acceptor that the native factory builds from a possibly non-deterministic Fsm.
 */
public class FsmDet extends Fsm
{
  public FsmDet( long graphF )
  {
    super( graphF );
  }
  
  public static native long FsmDet_( Fsm fsm );
  
  /**
   * Constructs deterministic acceptor from a non deterministic one.
   * 
   * @param fsm the non deterministic acceptor
   */
  public FsmDet( Fsm fsm )
  {
    super( FsmDet_( fsm ) );
  }
  
  public native int getSize();
}
