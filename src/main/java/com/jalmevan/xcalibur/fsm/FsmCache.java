/*
 * Fsm subclass backed by a native caching wrapper. It is built either around an underlying Fsm
 * with a cache size or from a serialized stream with vocabularies. getUnderlyingFsm returns the
 * wrapped machine, and reset is a native call on the cache.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.word.Vocab;

public class FsmCache extends Fsm
{
  public FsmCache( long graphFC )
  {
    super( graphFC );
  }

  native public static long FsmCache_( com.jalmevan.xcalibur.base.ObjectInputStream is,
                                       Vocab inputVocab, Vocab outputVocab );
  native public static long FsmCache_( Fsm unc, int cacheSize );

  public FsmCache( com.jalmevan.xcalibur.base.ObjectInputStream is,
                   Vocab inVoc,
                   Vocab outVoc )
  {
    super( FsmCache_( is, inVoc, outVoc ) );
  }

  /**
   * cacheSize goes to native code as given; nothing in Java checks it for zero or negative values.
   */
  public FsmCache( Fsm underlyingFsm, int cacheSize )
  {
    super( FsmCache_( underlyingFsm, cacheSize ) );
  }

  native public Fsm getUnderlyingFsm();

  native public void reset();

  native public void saveObject( com.jalmevan.xcalibur.base.ObjectOutputStream os );

  /**
   * Returns the FsmCache typed as Fsm, so callers must cast to reach getUnderlyingFsm or reset.
   * This static method hides Fsm.loadObject rather than overriding it: the class named in the call
   * decides which loader runs.
   */
  public static Fsm loadObject( String fsmFileName, Vocab iVoc, Vocab oVoc )
  {
    com.jalmevan.xcalibur.base.FileInputStream fIS
            = new com.jalmevan.xcalibur.base.FileInputStream( fsmFileName );
    com.jalmevan.xcalibur.base.ObjectInputStream fsmIS
            = new com.jalmevan.xcalibur.base.ObjectInputStream( fIS );

    FsmCache fc;
    try
    {
      fc = new FsmCache( fsmIS, iVoc, oVoc );
    }
    finally
    {
      fsmIS.close();
    }

    return( fc );
  }
}
