/*
 * Fsm subclass holding a tree of FsmTreeNode entries, created natively from a stream or from two
 * vocabularies. Nodes are added with put, and the root is set by index or by name.
 * parseTree(String) is the one algorithm written in Java. It replaces words unknown to the input
 * vocabulary with <UNK>, runs a RobustFsmParser over this tree, and converts the first returned
 * path into an FsmTreeInstNode through the native parseTree(FsmPath). Finally it puts the recorded
 * words back into the tree's string form, consuming the list of replaced words in order.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.parser.RobustFsmParser;
import com.jalmevan.xcalibur.word.Vocab;

import java.util.StringTokenizer;
import java.util.Vector;

public class FsmTree extends Fsm
{
  public FsmTree( long graphF )
  {
    super( graphF );
  }

  native public static long FsmTree_( com.jalmevan.xcalibur.base.ObjectInputStream is,
                                      Vocab iVoc, Vocab oVoc );
  native public static long FsmTree_( Vocab inputVocab, Vocab outputVocab );
  
  /**
   * Constructs FsmTree from a stream.
   * 
   * @param is the stream the Fsm is read from
   * @param inputVocab external vocabulary for input units
   * @param outputVocab external vocabulary for output units
   */
  public FsmTree( com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab inputVocab,
                   Vocab outputVocab )
  {
    super( FsmTree_( is, inputVocab, outputVocab ) );
  }

  /**
   * Constructs transducer.
   * 
   * @param inputVocab the vocab of the input symbols
   * @param outputVocab the vocab of the output symbols
   */
  public FsmTree( Vocab inputVocab, Vocab outputVocab)
  {
    super( FsmTree_( inputVocab, outputVocab ) );
  }
  
  /**
   * Returns the FsmTree typed as Fsm and closes the stream in finally. Like the other loaders, it
   * hides Fsm.loadObject rather than overriding it.
   */
  public static Fsm loadObject( String fsmFileName, Vocab iVoc,
                                Vocab oVoc )
  {
    com.jalmevan.xcalibur.base.FileInputStream fIS
            = new com.jalmevan.xcalibur.base.FileInputStream( fsmFileName );
    com.jalmevan.xcalibur.base.ObjectInputStream fsmIS
            = new com.jalmevan.xcalibur.base.ObjectInputStream( fIS );

    Fsm fsm;
    try
    {
      fsm = new FsmTree( fsmIS, iVoc, oVoc );
    }
    finally
    {
      fsmIS.close();
    }

    return( fsm );
  }
  
  /**
   * arcs(int) and cost(int) overload Fsm's long versions instead of overriding them. arcs(5) picks
   * this method, while arcs(5L) or a call through an Fsm reference uses Fsm.arcs(long).
   */
  public native FsmArcIterator arcs( int arcI );
  native public float cost( int stateN );
  
  public native Vocab getInputVocab();
  
  public native Vocab getOutputVocab();
  
  public native String getRoot();
  
  public native boolean hasInput();
  public native boolean hasOutput();
  public native long initial();
  
  native public FsmTreeInstNode parseTree( FsmPath path );
  
  /**
   * Parses a sentence, replacing unknown words by <UNK> before parsing
   * and restoring them in the resulting tree string.
   */
  public String parseTree( String xmlSent )
  {
    // The default StringTokenizer delimiters split on whitespace, so runs of spaces, tabs or
    // newlines all act as one separator.
    StringTokenizer sent_st = new StringTokenizer( xmlSent );
    Vector unknwn_words = new Vector();

    Vocab inputVocab = getInputVocab();
    // Valid vocabulary indices are 0 to voc_size - 1; any index outside that range counts as an
    // unknown word.
    int voc_size = inputVocab.getSize();
    // replaces unknown words

    StringBuffer modXmlSent = new StringBuffer();

    while( sent_st.hasMoreTokens() )
    {
      String tk = sent_st.nextToken();

      int index = inputVocab.getIndex( tk );
      // Example: "the zorp" with zorp unknown becomes "the <UNK> ", and unknwn_words becomes
      // [zorp].
      if( index < 0 || index >= voc_size )
      {
        unknwn_words.add( tk );
        // The trailing space keeps tokens apart in the rebuilt sentence, which therefore always
        // ends with a space.
        tk = "<UNK> ";
      }
      else
      {
        // A literal <UNK> already in the vocabulary is recorded too. This keeps the restoring
        // pass, which consumes one entry for each <UNK>, aligned with the input order.
        if( tk.equals( "<UNK>" ) )
          unknwn_words.add( tk );
        tk = tk + " ";
      }

      modXmlSent.append( tk );
    }

    xmlSent = modXmlSent.toString();

    // parses string
    
    RobustFsmParser uP = new RobustFsmParser( this );
    // Only shortPath[0] is used, so an empty result array would throw
    // ArrayIndexOutOfBoundsException here.
    FsmPath[] shortPath = uP.fsmParse( xmlSent );
    FsmTreeInstNode tr =  parseTree( shortPath[ 0 ] );
    
    // returns result

    int idx = 0;
    StringTokenizer tr_st = new StringTokenizer( tr.toString() );
    StringBuffer parseRes = new StringBuffer();

    while( tr_st.hasMoreTokens() )
    {
      String tk = tr_st.nextToken();

      // Only whole whitespace-separated tokens equal to <UNK> are restored. Once the recorded
      // words run out, any further <UNK> tokens stay as they are.
      if( tk.equals( "<UNK>" ) && idx < unknwn_words.size() )
      {
        tk = (String)unknwn_words.elementAt( idx );
        // A word that was literally <UNK> in the input is written as <UNK/>, so it stays
        // distinguishable in the output.
        if ( tk.equals( "<UNK>" ) )
          tk = "<UNK/>";
        ++idx;
      }

      // Tokens are rejoined with single spaces. The original spacing of the tree string is lost,
      // and the result ends with a space.
      parseRes.append( tk + " " );
    }

    return parseRes.toString();
  }
  
  public native int put( FsmTreeNode tn );
  public native int put( FsmTreeNode tn, String children[] );
  
  public native void reset();
  
  native public void saveObject( com.jalmevan.xcalibur.base.ObjectOutputStream os );
  native public void setRoot( int indIntTree );
  native public void setRoot( String rootNodeName );
  
  public native String toString();
}
