package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.word.Vocab;

/**
 * Editable in-memory fsm. Arcs are added with put, putOutput and putX, and state costs are set
 * with setCost.
 */
public class FsmGraph extends Fsm
{
  public FsmGraph( long graphMemG )
  {
    super( graphMemG );
  }

  native public static long FsmGraph_( com.jalmevan.xcalibur.base.ObjectInputStream is,
                                               Vocab iVoc, Vocab oVoc );
  native public static long FsmGraph_( Vocab vocab );
  native public static long FsmGraph_( Vocab inputVocab, Vocab outputVocab );
  /**
   * Unlike the factories above, copy returns a FsmGraph wrapper directly instead of a raw handle.
   */
  native public static FsmGraph copy( Fsm fsm );

  /**
   * Constructs FsmGraph from a stream.
   * 
   * @param is the stream the Fsm is read from
   * @param inputVocab external vocabulary for input units
   * @param outputVocab external vocabulary for output units
   */
  public FsmGraph( com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab inputVocab,
                  Vocab outputVocab )
  {
    super( FsmGraph_( is, inputVocab, outputVocab ) );
  }

  /**
   * Single-vocabulary form, as opposed to the two-vocabulary transducer constructor below.
   */
  public FsmGraph( Vocab vocab )
  {
    super( FsmGraph_( vocab ) );
  }
  
  /**
   * Constructs transducer.
   *
   * @param inputVocab the vocab of the input symbols
   * @param outputVocab the vocab of the output symbols
   */
  public FsmGraph( Vocab inputVocab, Vocab outputVocab)
  {
    super( FsmGraph_( inputVocab, outputVocab ) );
  }

  native public void append( FsmGraph fsm );
  native public float cost( long stateN );
  native public int costN();
  native public Vocab getInputVocab();
  public native long getMaxIndex();
  public native int getMaxSize();
  public native int getNull();
  public native Vocab getOutputVocab();
  public native int getSize();
  public native boolean hasInput();
  public native boolean hasOutput();
  public native long initial();
  public native boolean isNull( int acceptorNumber );
  public native void join( FsmGraph fsm );

  /*
   * Keeps arc arrays sorted.
   */
  native public void keepArcArraysSorted( boolean src );
  public native void kleene();
  
  /**
   * Adds an arc with the given input token.
   * @param from the index of the state to which the new arc is attached.
   * @param inputToken the input token.
   * @param cost the cost to associate to the arc.
   * @param to the index of the state the new arc goes to.
   */
  native public void put( long from, String inputToken, 
                           float cost, long to );
  /**
   * Transducer form: each arc carries both an input token and an output token.
   */
  native public void put( long from, String inputToken, 
                           String outputToken, float cost, long to );
  /**
   * Adds an arc with the given output token.
   * @param from the index of the state to which the new arc is attached.
   * @param outputToken the output token.
   * @param cost the cost to associate to the arc.
   * @param to the index of the state the new arc goes to.
   */
  native public void putOutput( long from, String outputToken, 
                           float cost, long to );
  
  native public void read( com.jalmevan.xcalibur.base.ObjectInputStream in, Vocab inputVocab, Vocab outputVocab );

  /**
   * removeForwardLinks defaults to true.
   */
  public void remove( long stateN )
  {
    remove(stateN, true );
  }

  native public void remove( long stateN, boolean removeForwardLinks );

  native public void saveObject( com.jalmevan.xcalibur.base.ObjectOutputStream os );

  native public void setCost( long stat, float cost );
  native public void setInitial( long idx );


  /**
   * Builds a FsmGraph but returns it typed as Fsm. It hides Fsm.loadObject and runs only when
   * FsmGraph is named in the call.
   */
  public static Fsm loadObject( String fsmFileName, Vocab iVoc, Vocab oVoc )
  {
    com.jalmevan.xcalibur.base.FileInputStream fIS
            = new com.jalmevan.xcalibur.base.FileInputStream( fsmFileName );
    com.jalmevan.xcalibur.base.ObjectInputStream fsmIS
            = new com.jalmevan.xcalibur.base.ObjectInputStream( fIS );

    FsmGraph fgr;
    try
    {
      fgr = new FsmGraph( fsmIS, iVoc, oVoc );
    }
    finally
    {
      fsmIS.close();
    }

    return( fgr );
  }

  native public void unsetCost( long stateN );
  /**
   * Labels here are ints rather than the token strings used by the public put overloads. This
   * overload is reachable from outside only through putX.
   */
  native private void put( long from, int inputLabel,
                                   int outputLabel
                                  , float cost, long to );
  public void putX( long from, int inputLabel,
                                   int outputLabel, float cost, long to )
  {
    put( from, inputLabel, outputLabel, cost, to );
  }
  
  native public void write2( com.jalmevan.xcalibur.base.ObjectOutputStream outFile );
}
