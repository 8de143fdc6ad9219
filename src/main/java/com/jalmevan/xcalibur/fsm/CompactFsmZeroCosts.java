/*
 * Fsm subclass backed by a native object from one of two CompactFsmZeroCosts_ factories: one reads
 * a stream with input and output vocabularies, the other wraps an existing Fsm. Its Descriptor
 * builds the object around the Fsm held by a Graph, optionally registers it, and then builds its
 * child nodes.
 */
package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.recognition.Graph;
import com.jalmevan.xcalibur.word.Vocab;

/**
 * Delegates to underlying graph except when costs are required.
 */
public class CompactFsmZeroCosts extends Fsm
{
  native public static long CompactFsmZeroCosts_( com.jalmevan.xcalibur.base.ObjectInputStream is,
                                               Vocab inputVocab, Vocab outputVocab );
  native public static long CompactFsmZeroCosts_( Fsm unc );
  
  public CompactFsmZeroCosts( com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab inVoc, Vocab outVoc )
  {
    super( CompactFsmZeroCosts_( is, inVoc, outVoc ) );
  }
  
  public CompactFsmZeroCosts( Fsm underlyingFsm )
  {
    super( CompactFsmZeroCosts_( underlyingFsm ) );
  }

  native public void saveObject( com.jalmevan.xcalibur.base.ObjectOutputStream os );

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    
    public Descriptor( String type,
                      com.jalmevan.xcalibur.xml.Attributes attr,
                      com.jalmevan.xcalibur.xml.Node parent,
                      com.jalmevan.xcalibur.xml.Document doc )
    {
      super( type, attr, parent, doc );
    }

    /**
     * Wraps the Fsm returned by graph.getFsm(), not a file named in the XML. The new object and
     * the same register flag are then passed on to buildNodes.
     */
    public Object buildObject( Graph graph, 
                                boolean register ) throws Throwable
    {
      CompactFsmZeroCosts o = new CompactFsmZeroCosts( graph.getFsm() );
      
      // The object is registered only when register is set, and always before buildNodes
      // runs.
      if( register == true ) this.setObject( o );
      
      buildNodes( o, register );
      
      return( o );
    }
    
    /**
     * The method is final, so subclasses of this descriptor always report CompactFsmZeroCosts.
     */
    public final Class getType()
    {
      return( CompactFsmZeroCosts.class );
    }
  }
}
